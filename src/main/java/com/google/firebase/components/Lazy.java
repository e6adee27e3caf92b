/*
 * Double-checked locking over a volatile field: the first read skips the lock once a value is set,
 * and the second read inside the lock stops two threads from both calling the factory. UNSET marks
 * the empty state, so a factory that returns null is cached as well and never called again.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/** Creates the instance on the first call to {@link #get()} and returns it from then on. */
final class Lazy<T> implements Provider<T> {
  private static final Object UNSET = new Object();

  private volatile Object instance = UNSET;
  private ComponentFactory<T> factory;
  private ComponentContainer container;

  Lazy(ComponentFactory<T> factory, ComponentContainer container) {
    this.factory = factory;
    this.container = container;
  }

  @Override
  public T get() {
    Object result = instance;
    if (result == UNSET) {
      synchronized (this) {
        result = instance;
        if (result == UNSET) {
          result = factory.create(container);
          // Written before factory and container are cleared, so a thread that waited on the lock
          // finds this value and never reaches the now-null factory.
          instance = result;
          // Not needed any more; let them be collected.
          factory = null;
          container = null;
        }
      }
    }
    @SuppressWarnings("unchecked")
    T typed = (T) result;
    return typed;
  }
}
