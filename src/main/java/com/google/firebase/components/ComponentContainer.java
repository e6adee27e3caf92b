package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/** A container that hands out component instances by interface. */
public interface ComponentContainer {
  /** Returns the instance registered under {@code cls}, or null if there is none. */
  Object get(Class<?> cls);

  /** Returns the provider registered under {@code anInterface}, or null if there is none. */
  <T> Provider<T> getProvider(Class<T> anInterface);
}
