package com.google.firebase.components;

/** Implements {@link b_2#a} on top of {@link b_2#b}. */
public final class c_2 {
  private c_2() {}

  public static Object a(b_2 container, Class<?> cls) {
    com.google.firebase.a.a_2<?> provider = container.b(cls);
    return provider == null ? null : provider.a();
  }
}
