package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/** A node of the dependency graph built by {@link ComponentRuntime}. */
final class q {
  private final a_2<?> a;
  private final Set<q> b = new HashSet<>();
  private final Set<q> c = new HashSet<>();

  q(a_2<?> component) {
    this.a = component;
  }

  /** Records that this node depends on {@code dependency}. */
  void a(q dependency) {
    b.add(dependency);
  }

  /** Records that {@code dependent} depends on this node. */
  void b(q dependent) {
    c.add(dependent);
  }

  /** Drops {@code dependent} from the nodes depending on this one. */
  void c(q dependent) {
    c.remove(dependent);
  }

  /** The nodes this node depends on. */
  Set<q> a() {
    return b;
  }

  a_2<?> b() {
    return a;
  }

  /** True when no node depends on this one any more. */
  boolean c() {
    return c.isEmpty();
  }

  /** True when this node depends on nothing. */
  boolean d() {
    return b.isEmpty();
  }
}
