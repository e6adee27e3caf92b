/*
 * Lazy implements this, creating the value on the first get and returning it on every later call.
 */
package com.google.firebase.inject;

/** Supplies an instance of {@code T}. */
public interface Provider<T> {
  T get();
}
