package com.google.firebase.a;

/** Supplies an instance of {@code T}. */
public interface a_2<T> {
  T a();
}
