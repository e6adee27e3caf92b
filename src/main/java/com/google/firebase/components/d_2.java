package com.google.firebase.components;

/** Builds a component's instance, getting its dependencies from {@code container}. */
public interface d_2<T> {
  T a(b_2 container);
}
