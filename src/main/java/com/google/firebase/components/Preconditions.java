/*
 * checkNotNull returns its argument, so it can wrap a value inline in an assignment, as the
 * constructors here do.
 */
package com.google.firebase.components;

/** Null checks. */
public final class Preconditions {
  private Preconditions() {}

  public static <T> T checkNotNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}
