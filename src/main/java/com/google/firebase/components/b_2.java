package com.google.firebase.components;

/** A container that hands out component instances by interface. */
public interface b_2 {
  /** Returns the instance registered under {@code cls}, or null if there is none. */
  Object a(Class<?> cls);

  /** Returns the provider registered under {@code anInterface}, or null if there is none. */
  <T> com.google.firebase.a.a_2<T> b(Class<T> anInterface);
}
