/*
 * Immutable description of one component: the interfaces it is registered under, its dependency
 * list, its factory and when it is created. The constructor copies both inputs into unmodifiable
 * collections and null-checks every interface and the factory, so the getters hand them out
 * directly. Eagerness is read only by isAlwaysEager and isEagerInDefaultApp, so any value other
 * than 1 or 2 behaves as LAZY.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A component: the interfaces it provides, what it depends on and the factory that builds it. */
public final class Component<T> {
  /** Created on first request. */
  public static final int LAZY = 0;
  /** Created by {@link ComponentRuntime#initializeEagerComponents} in every app. */
  public static final int ALWAYS_EAGER = 1;
  /** Created by {@link ComponentRuntime#initializeEagerComponents} in the default app only. */
  public static final int EAGER_IN_DEFAULT_APP = 2;

  private final Set<Class<? super T>> providedInterfaces;
  private final List<Dependency> dependencies;
  private final ComponentFactory<T> factory;
  private final int eagerness;

  /**
   * @param eagerness {@link #LAZY}, {@link #ALWAYS_EAGER} or {@link #EAGER_IN_DEFAULT_APP}
   * @param provided the interfaces this component is registered under, at least one
   */
  @SafeVarargs
  public Component(ComponentFactory<T> factory, int eagerness, List<Dependency> dependencies,
      Class<? super T>... provided) {
    // Insertion order is kept: initializeEagerComponents requests the first provided interface.
    Set<Class<? super T>> interfaces = new LinkedHashSet<>();
    // Duplicate interfaces collapse to one entry; a null entry throws NullPointerException before
    // the component exists.
    for (Class<? super T> anInterface : provided) {
      interfaces.add(Preconditions.checkNotNull(anInterface, "Null interface."));
    }
    this.providedInterfaces = Collections.unmodifiableSet(interfaces);
    // Copied before wrapping, so later changes to the caller's list do not reach this component.
    this.dependencies = Collections.unmodifiableList(new ArrayList<>(dependencies));
    this.factory = Preconditions.checkNotNull(factory, "Null factory.");
    this.eagerness = eagerness;
  }

  public Set<Class<? super T>> getProvidedInterfaces() {
    return providedInterfaces;
  }

  public List<Dependency> getDependencies() {
    return dependencies;
  }

  public ComponentFactory<T> getFactory() {
    return factory;
  }

  public boolean isAlwaysEager() {
    return eagerness == ALWAYS_EAGER;
  }

  public boolean isEagerInDefaultApp() {
    return eagerness == EAGER_IN_DEFAULT_APP;
  }

  @Override
  public String toString() {
    // Prints for example Component[interface a.B]{eagerness=0, dependencies=[a.C (required,
    // direct)]}, using Dependency.toString for each entry.
    return "Component" + providedInterfaces + "{eagerness=" + eagerness + ", dependencies="
        + dependencies + "}";
  }
}
