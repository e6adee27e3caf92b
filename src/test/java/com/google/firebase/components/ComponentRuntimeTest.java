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

  static final class Impl implements A, B, C {
    final Object dep;

    Impl(Object dep) {
      this.dep = dep;
    }
  }

  private final List<String> created = new ArrayList<>();

  /** A component providing {@code iface}; its factory requests the first dependency, if any. */
  private a_2<Impl> comp(String name, int eagerness, Class<? super Impl> iface, f_2... deps) {
    return new a_2<Impl>(c -> {
      Impl impl = new Impl(deps.length == 0 ? null : c.a(deps[0].a()));
      created.add(name);
      return impl;
    }, eagerness, Arrays.asList(deps), iface);
  }

  private static ComponentRuntime runtime(a_2<?>... components) {
    e_2 registrar = () -> Arrays.asList(components);
    return new ComponentRuntime(Collections.singletonList(registrar));
  }

  @Test
  public void dependentIsBuiltWithItsDependencyAndEachFactoryRunsOnce() {
    ComponentRuntime runtime =
        runtime(comp("b", a_2.LAZY, B.class, f_2.required(A.class)), comp("a", a_2.LAZY, A.class));
    Impl b = (Impl) runtime.a(B.class);
    assertSame(runtime.a(A.class), b.dep);
    assertSame(b, runtime.a(B.class));
    assertSame(b, runtime.b(B.class).a());
    assertEquals(Arrays.asList("a", "b"), created);
  }

  @Test
  public void missingOptionalDependencyIsNull() {
    ComponentRuntime runtime = runtime(comp("b", a_2.LAZY, B.class, f_2.optional(A.class)));
    assertNull(((Impl) runtime.a(B.class)).dep);
    assertNull(runtime.a(A.class));
  }

  @Test
  public void invalidGraphsAreRejected() {
    assertThrows(g_2.class, () -> runtime(
        comp("a", a_2.LAZY, A.class, f_2.required(B.class)),
        comp("b", a_2.LAZY, B.class, f_2.required(A.class))));
    assertThrows(i.class, () -> runtime(comp("b", a_2.LAZY, B.class, f_2.required(A.class))));
    assertThrows(IllegalArgumentException.class,
        () -> runtime(comp("a", a_2.LAZY, A.class), comp("a2", a_2.LAZY, A.class)));
  }

  @Test
  public void initializeEagerComponentsHonoursEagerness() {
    ComponentRuntime runtime = runtime(
        comp("lazy", a_2.LAZY, A.class),
        comp("always", a_2.ALWAYS_EAGER, B.class),
        comp("default", a_2.EAGER_IN_DEFAULT_APP, C.class));
    runtime.initializeEagerComponents(false);
    assertEquals(Arrays.asList("always"), created);
    runtime.initializeEagerComponents(true);
    assertEquals(Arrays.asList("always", "default"), created);
  }
}
