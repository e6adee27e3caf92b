package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/** A container that lets a component reach only the interfaces it declared as dependencies. */
final class u implements b_2 {
  private final Set<Class<?>> a = new HashSet<>();
  private final b_2 b;

  u(Iterable<f_2> dependencies, b_2 delegate) {
    for (f_2 dependency : dependencies) {
      a.add(dependency.a());
    }
    this.b = delegate;
  }

  @Override
  public Object a(Class<?> cls) {
    c(cls);
    return b.a(cls);
  }

  @Override
  public <T> com.google.firebase.a.a_2<T> b(Class<T> anInterface) {
    c(anInterface);
    return b.b(anInterface);
  }

  private void c(Class<?> cls) {
    if (!a.contains(cls)) {
      throw new IllegalArgumentException(
          String.format("Attempting to request an undeclared dependency %s.", cls));
    }
  }
}
