package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ComponentRuntime implements b_2 {
  private final Map<Class<?>, r<?>> b = new HashMap<>();
  private final List<a_2<?>> a;

  public ComponentRuntime(
      Iterable<e_2> registrars, a_2<?>... additionalComponents) {
    // Registrar components come first, then the extra ones; a duplicate interface across both
    // fails in step 1.
    List<a_2<?>> allComponents = new ArrayList<>();
    for (e_2 registrar : registrars) {
      allComponents.addAll(registrar.getComponents());
    }
    Collections.addAll(allComponents, additionalComponents);

    // Step 1: Create graph of all components indexed by provided interface.
    Map<Class<?>, q> providersMap = new HashMap<>(allComponents.size());
    for (a_2<?> component : allComponents) {
      q node = new q(component);
      for (Class<?> anInterface : component.a()) {
        // put returns the earlier mapping, so a second component claiming the same interface stops
        // construction.
        if (providersMap.put(anInterface, node) != null) {
          throw new IllegalArgumentException(
              String.format("Multiple components provide %s.", anInterface));
        }
      }
    }

    // Step 2: populate dependencies.
    for (q node : providersMap.values()) {
      for (f_2 dependency : node.b().b()) {
        if (dependency.c()) {
          q provider = providersMap.get(dependency.a());
          // A missing provider adds no edge here; step 7 reports it when the dependency's b() is
          // true.
          if (provider != null) {
            node.a(provider);
            provider.b(node);
          }
        }
      }
    }

    // Step 3: Do a topological sort of the graph and get initialization order of all components.
    Set<q> allNodes = new HashSet<>(providersMap.values());
    Set<q> initializableComponents = new HashSet<>();
    for (q node : allNodes) {
      if (node.c()) {
        initializableComponents.add(node);
      }
    }

    List<a_2<?>> sorted = new ArrayList<>();
    while (!initializableComponents.isEmpty()) {
      // HashSet order is unspecified, so the order among components that are ready together can
      // differ between runs.
      q node = initializableComponents.iterator().next();
      initializableComponents.remove(node);

      sorted.add(node.b());

      for (q dependent : node.a()) {
        dependent.c(node);
        if (dependent.c()) {
          initializableComponents.add(dependent);
        }
      }
    }

    // Step 4: ensure that our dependency graph doesn't contain cycles.
    if (sorted.size() != allComponents.size()) {
      List<a_2<?>> componentsWithCycle = new ArrayList<>();
      for (q node : allNodes) {
        if (!node.c() && !node.d()) {
          componentsWithCycle.add(node.b());
        }
      }
      throw new g_2(componentsWithCycle);
    }

    // Step 5: Create and store Providers for all components.
    Collections.reverse(sorted);
    this.a = Collections.unmodifiableList(sorted);

    // Step 6: Create a provider for every component and register it under each provided interface.
    for (a_2<?> component : a) {
      r<?> provider =
          new r<>(component.c(), new u(component.b(), this));
      for (Class<?> anInterface : component.a()) {
        // All interfaces of one component map to the same r instance.
        b.put(anInterface, provider);
      }
    }

    // Step 7: Check that every dependency flagged by b() has a provider in this container.
    for (a_2<?> component : a) {
      for (f_2 dependency : component.b()) {
        // This check needs the map built in step 6, so it must come after it.
        if (dependency.b() && !b.containsKey(dependency.a())) {
          throw new i(
              String.format(
                  "Unsatisfied dependency for component %s: %s",
                  component, dependency.a()));
        }
      }
    }
  }

  @Override
  public final Object a(Class cls){
      return c_2.a(this, cls);
  }

  @Override
  public final <T> com.google.firebase.a.a_2<T> b(Class<T> anInterface) {
    t.a(anInterface, "Null interface requested.");
    @SuppressWarnings("unchecked")
    com.google.firebase.a.a_2<T> ev = (com.google.firebase.a.a_2<T>) b.get(anInterface);
    return ev;
  }

  public final void initializeEagerComponents(boolean isDefaultApp) {
    for (a_2<?> component : a) {
      if (component.d()
          || (component.e() && isDefaultApp)) {
        // Request the component through its first provided interface.
        a(component.a().iterator().next());
      }
    }
  }

}
