/*
 * One vertex of the dependency graph, with edges kept in both directions: dependencies for what
 * this node needs, dependents for what needs it. Only the dependents set has a remove method, so
 * removeDependent is what turns a node into a root while its dependencies stay as built.
 */
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/** A node of the dependency graph built by {@link ComponentRuntime}. */
final class ComponentNode {
  private final Component<?> component;
  /**
   * ComponentNode does not override equals, so these sets compare nodes by identity and adding the
   * same node twice keeps a single edge.
   */
  private final Set<ComponentNode> dependencies = new HashSet<>();
  private final Set<ComponentNode> dependents = new HashSet<>();

  ComponentNode(Component<?> component) {
    this.component = component;
  }

  /** Records that this node depends on {@code dependency}. */
  void addDependency(ComponentNode dependency) {
    dependencies.add(dependency);
  }

  /** Records that {@code dependent} depends on this node. */
  void addDependent(ComponentNode dependent) {
    dependents.add(dependent);
  }

  /** Drops {@code dependent} from the nodes depending on this one. */
  void removeDependent(ComponentNode dependent) {
    dependents.remove(dependent);
  }

  /** The nodes this node depends on. */
  Set<ComponentNode> getDependencies() {
    return dependencies;
  }

  Component<?> getComponent() {
    return component;
  }

  /** True when no node depends on this one any more. */
  boolean isRoot() {
    return dependents.isEmpty();
  }

  /** True when this node depends on nothing. */
  boolean isLeaf() {
    return dependencies.isEmpty();
  }
}
