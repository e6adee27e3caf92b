package com.google.firebase.components;

import com.google.firebase.inject.Provider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ComponentRuntime implements ComponentContainer {
  private final Map<Class<?>, Lazy<?>> lazyInstanceMap = new HashMap<>();
  private final List<Component<?>> components;

  public ComponentRuntime(
      Iterable<ComponentRegistrar> registrars, Component<?>... additionalComponents) {
    // Registrar components come first, then the extra ones; a duplicate interface across both
    // fails in step 1.
    List<Component<?>> allComponents = new ArrayList<>();
    for (ComponentRegistrar registrar : registrars) {
      allComponents.addAll(registrar.getComponents());
    }
    Collections.addAll(allComponents, additionalComponents);

    // Step 1: Create graph of all components indexed by provided interface.
    Map<Class<?>, ComponentNode> providersMap = new HashMap<>(allComponents.size());
    for (Component<?> component : allComponents) {
      ComponentNode node = new ComponentNode(component);
      for (Class<?> anInterface : component.getProvidedInterfaces()) {
        // put returns the earlier mapping, so a second component claiming the same interface stops
        // construction.
        if (providersMap.put(anInterface, node) != null) {
          throw new IllegalArgumentException(
              String.format("Multiple components provide %s.", anInterface));
        }
      }
    }

    // Step 2: populate dependencies.
    for (ComponentNode node : providersMap.values()) {
      for (Dependency dependency : node.getComponent().getDependencies()) {
        if (dependency.isDirectInjection()) {
          ComponentNode provider = providersMap.get(dependency.getInterface());
          // A missing provider adds no edge here; step 7 reports it when the dependency is
          // required.
          if (provider != null) {
            node.addDependency(provider);
            provider.addDependent(node);
          }
        }
      }
    }

    // Step 3: Do a topological sort of the graph and get initialization order of all components.
    Set<ComponentNode> allNodes = new HashSet<>(providersMap.values());
    Set<ComponentNode> initializableComponents = new HashSet<>();
    for (ComponentNode node : allNodes) {
      if (node.isRoot()) {
        initializableComponents.add(node);
      }
    }

    List<Component<?>> sorted = new ArrayList<>();
    while (!initializableComponents.isEmpty()) {
      // HashSet order is unspecified, so the order among components that are ready together can
      // differ between runs.
      ComponentNode node = initializableComponents.iterator().next();
      initializableComponents.remove(node);

      sorted.add(node.getComponent());

      for (ComponentNode dependent : node.getDependencies()) {
        dependent.removeDependent(node);
        if (dependent.isRoot()) {
          initializableComponents.add(dependent);
        }
      }
    }

    // Step 4: ensure that our dependency graph doesn't contain cycles.
    if (sorted.size() != allComponents.size()) {
      List<Component<?>> componentsWithCycle = new ArrayList<>();
      for (ComponentNode node : allNodes) {
        if (!node.isRoot() && !node.isLeaf()) {
          componentsWithCycle.add(node.getComponent());
        }
      }
      throw new DependencyCycleException(componentsWithCycle);
    }

    // Step 5: Create and store Providers for all components.
    Collections.reverse(sorted);
    this.components = Collections.unmodifiableList(sorted);

    // Step 6: Create a provider for every component and register it under each provided interface.
    for (Component<?> component : components) {
      Lazy<?> provider =
          new Lazy<>(component.getFactory(),
              new RestrictedComponentContainer(component.getDependencies(), this));
      for (Class<?> anInterface : component.getProvidedInterfaces()) {
        // All interfaces of one component map to the same Lazy instance.
        lazyInstanceMap.put(anInterface, provider);
      }
    }

    // Step 7: Check that every required dependency has a provider in this container.
    for (Component<?> component : components) {
      for (Dependency dependency : component.getDependencies()) {
        // This check needs the map built in step 6, so it must come after it.
        if (dependency.isRequired() && !lazyInstanceMap.containsKey(dependency.getInterface())) {
          throw new MissingDependencyException(
              String.format(
                  "Unsatisfied dependency for component %s: %s",
                  component, dependency.getInterface()));
        }
      }
    }
  }

  @Override
  public final Object get(Class cls){
      return ComponentContainers.get(this, cls);
  }

  @Override
  public final <T> Provider<T> getProvider(Class<T> anInterface) {
    Preconditions.checkNotNull(anInterface, "Null interface requested.");
    @SuppressWarnings("unchecked")
    Provider<T> provider = (Provider<T>) lazyInstanceMap.get(anInterface);
    return provider;
  }

  public final void initializeEagerComponents(boolean isDefaultApp) {
    for (Component<?> component : components) {
      if (component.isAlwaysEager()
          || (component.isEagerInDefaultApp() && isDefaultApp)) {
        // Request the component through its first provided interface.
        get(component.getProvidedInterfaces().iterator().next());
      }
    }
  }

}
