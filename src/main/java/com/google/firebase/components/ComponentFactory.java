/*
 * Builds one instance; Lazy calls create once and keeps what it returns.
 */
package com.google.firebase.components;

/** Builds a component's instance, getting its dependencies from {@code container}. */
public interface ComponentFactory<T> {
  T create(ComponentContainer container);
}
