/*
 * Carries the components found in a cycle; the message lists them through Component.toString, e.g.
 * Dependency cycle detected: [Component[interface a.A]{...}, Component[interface a.B]{...}].
 */
package com.google.firebase.components;

import java.util.Arrays;
import java.util.List;

/**
 * Thrown when the registered components depend on each other in a cycle.
 */
public class DependencyCycleException extends DependencyException {
  private final List<Component<?>> componentsInCycle;

  public DependencyCycleException(List<Component<?>> dependencyCycle) {
    super(String.format("Dependency cycle detected: %s", Arrays.toString(dependencyCycle.toArray())));
    // Keeps the caller's list itself, not a copy, so later changes to that list show through here.
    this.componentsInCycle = dependencyCycle;
  }
}
