/*
 * Exercises ComponentRuntime through a single registrar built from the given components. The tests
 * check that a factory gets its dependency, runs only once, and yields null for an absent optional
 * dependency. They check that cyclic, unsatisfied or doubly provided graphs throw while the
 * runtime is being constructed, and that eager initialisation follows each component's eagerness.
 * The shared created list records which factories ran and in what order.
 */
package com.google.firebase.components;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class ComponentRuntimeTest {
  interface A {}
  interface B {}
  interface C {}

  /**
   * One class implements all three interfaces, so any component can provide any of them; dep keeps
   * what the factory received for its first dependency, or null.
   */
  static final class Impl implements A, B, C {
    final Object dep;

    Impl(Object dep) {
      this.dep = dep;
    }
  }

  /**
   * JUnit creates a fresh test instance per test method, so this list starts empty in every test.
   */
  private final List<String> created = new ArrayList<>();

  /** A component providing {@code iface}; its factory requests the first dependency, if any. */
  private Component<Impl> comp(String name, int eagerness, Class<? super Impl> iface,
      Dependency... deps) {
    // Only deps[0] is ever requested; any further dependencies are declared but never fetched by
    // this factory.
    return new Component<Impl>(c -> {
      Impl impl = new Impl(deps.length == 0 ? null : c.get(deps[0].getInterface()));
      created.add(name);
      return impl;
    }, eagerness, Arrays.asList(deps), iface);
  }

  /**
   * Invalid graphs make this constructor call throw, which is why invalidGraphsAreRejected wraps
   * whole runtime(...) calls in assertThrows.
   */
  private static ComponentRuntime runtime(Component<?>... components) {
    ComponentRegistrar registrar = () -> Arrays.asList(components);
    return new ComponentRuntime(Collections.singletonList(registrar));
  }

  @Test
  public void dependentIsBuiltWithItsDependencyAndEachFactoryRunsOnce() {
    ComponentRuntime runtime =
        runtime(comp("b", Component.LAZY, B.class, Dependency.required(A.class)),
            comp("a", Component.LAZY, A.class));
    // Requesting B first makes b's factory fetch A from inside its own run, so "a" finishes and is
    // recorded before "b".
    Impl b = (Impl) runtime.get(B.class);
    assertSame(runtime.get(A.class), b.dep);
    assertSame(b, runtime.get(B.class));
    assertSame(b, runtime.getProvider(B.class).get());
    // Exactly one entry per factory shows that the repeated get and getProvider calls reuse the
    // cached instances.
    assertEquals(Arrays.asList("a", "b"), created);
  }

  @Test
  public void missingOptionalDependencyIsNull() {
    ComponentRuntime runtime =
        runtime(comp("b", Component.LAZY, B.class, Dependency.optional(A.class)));
    assertNull(((Impl) runtime.get(B.class)).dep);
    // Nothing provides A, and the expected result is null, not an exception.
    assertNull(runtime.get(A.class));
  }

  @Test
  public void invalidGraphsAreRejected() {
    assertThrows(DependencyCycleException.class, () -> runtime(
        comp("a", Component.LAZY, A.class, Dependency.required(B.class)),
        comp("b", Component.LAZY, B.class, Dependency.required(A.class))));
    assertThrows(MissingDependencyException.class,
        () -> runtime(comp("b", Component.LAZY, B.class, Dependency.required(A.class))));
    assertThrows(IllegalArgumentException.class,
        () -> runtime(comp("a", Component.LAZY, A.class), comp("a2", Component.LAZY, A.class)));
  }

  @Test
  public void initializeEagerComponentsHonoursEagerness() {
    ComponentRuntime runtime = runtime(
        comp("lazy", Component.LAZY, A.class),
        comp("always", Component.ALWAYS_EAGER, B.class),
        comp("default", Component.EAGER_IN_DEFAULT_APP, C.class));
    // With false, only ALWAYS_EAGER runs; with true, EAGER_IN_DEFAULT_APP runs too, while "always"
    // is not built again and LAZY is never built.
    runtime.initializeEagerComponents(false);
    assertEquals(Arrays.asList("always"), created);
    runtime.initializeEagerComponents(true);
    assertEquals(Arrays.asList("always", "default"), created);
  }
}
