/*
 * Wraps another container and checks every lookup against the interfaces named in a dependency
 * list before delegating. Both get and getProvider go through checkAllowed, so an undeclared
 * interface throws IllegalArgumentException even when the delegate could supply it.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

/** A container that lets a component reach only the interfaces it declared as dependencies. */
final class RestrictedComponentContainer implements ComponentContainer {
  private final Set<Class<?>> allowedInterfaces = new HashSet<>();
  private final ComponentContainer delegateContainer;

  RestrictedComponentContainer(Iterable<Dependency> dependencies, ComponentContainer delegate) {
    for (Dependency dependency : dependencies) {
      // Only the interface is kept and the required and direct flags are not read, so optional
      // dependencies pass the check too, and the delegate may still answer null for them.
      allowedInterfaces.add(dependency.getInterface());
    }
    this.delegateContainer = delegate;
  }

  @Override
  public Object get(Class<?> cls) {
    checkAllowed(cls);
    return delegateContainer.get(cls);
  }

  @Override
  public <T> Provider<T> getProvider(Class<T> anInterface) {
    checkAllowed(anInterface);
    return delegateContainer.getProvider(anInterface);
  }

  private void checkAllowed(Class<?> cls) {
    if (!allowedInterfaces.contains(cls)) {
      throw new IllegalArgumentException(
          String.format("Attempting to request an undeclared dependency %s.", cls));
    }
  }
}
