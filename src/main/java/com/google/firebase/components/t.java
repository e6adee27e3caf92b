package com.google.firebase.components;

/** Null checks. */
public final class t {
  private t() {}

  public static <T> T a(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}
