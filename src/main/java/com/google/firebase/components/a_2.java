package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A component: the interfaces it provides, what it depends on and the factory that builds it. */
public final class a_2<T> {
  /** Created on first request. */
  public static final int LAZY = 0;
  /** Created by {@link ComponentRuntime#initializeEagerComponents} in every app. */
  public static final int ALWAYS_EAGER = 1;
  /** Created by {@link ComponentRuntime#initializeEagerComponents} in the default app only. */
  public static final int EAGER_IN_DEFAULT_APP = 2;

  private final Set<Class<? super T>> a;
  private final List<f_2> b;
  private final d_2<T> c;
  private final int d;

  /**
   * @param eagerness {@link #LAZY}, {@link #ALWAYS_EAGER} or {@link #EAGER_IN_DEFAULT_APP}
   * @param provided the interfaces this component is registered under, at least one
   */
  @SafeVarargs
  public a_2(d_2<T> factory, int eagerness, List<f_2> dependencies, Class<? super T>... provided) {
    // Insertion order is kept: initializeEagerComponents requests the first provided interface.
    Set<Class<? super T>> interfaces = new LinkedHashSet<>();
    for (Class<? super T> anInterface : provided) {
      interfaces.add(t.a(anInterface, "Null interface."));
    }
    this.a = Collections.unmodifiableSet(interfaces);
    this.b = Collections.unmodifiableList(new ArrayList<>(dependencies));
    this.c = t.a(factory, "Null factory.");
    this.d = eagerness;
  }

  public Set<Class<? super T>> a() {
    return a;
  }

  public List<f_2> b() {
    return b;
  }

  public d_2<T> c() {
    return c;
  }

  public boolean d() {
    return d == ALWAYS_EAGER;
  }

  public boolean e() {
    return d == EAGER_IN_DEFAULT_APP;
  }

  @Override
  public String toString() {
    return "Component" + a + "{eagerness=" + d + ", dependencies=" + b + "}";
  }
}
