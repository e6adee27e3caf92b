/*
 * Resolves an instance through the container's provider lookup: a missing provider gives null,
 * otherwise the provider's get creates or returns the instance.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/** Implements {@link ComponentContainer#get} on top of {@link ComponentContainer#getProvider}. */
public final class ComponentContainers {
  private ComponentContainers() {}

  public static Object get(ComponentContainer container, Class<?> cls) {
    Provider<?> provider = container.getProvider(cls);
    return provider == null ? null : provider.get();
  }
}
