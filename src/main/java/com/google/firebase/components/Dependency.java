/*
 * Immutable link from a component to one interface it needs, with flags for whether it must be
 * provided and whether it is direct. The factories required and optional both set direct
 * injection, so only the public constructor can make an indirect one.
 */
package com.google.firebase.components;

/** A dependency of a component on an interface. */
public final class Dependency {
  private final Class<?> anInterface;
  private final boolean required;
  private final boolean directInjection;

  /**
   * @param required construction fails if no component provides {@code anInterface}
   * @param directInjection the dependency is created before the dependent and takes part in cycle
   *     checks
   */
  public Dependency(Class<?> anInterface, boolean required, boolean directInjection) {
    this.anInterface = Preconditions.checkNotNull(anInterface, "Null dependency interface.");
    this.required = required;
    this.directInjection = directInjection;
  }

  public static Dependency required(Class<?> anInterface) {
    return new Dependency(anInterface, true, true);
  }

  public static Dependency optional(Class<?> anInterface) {
    return new Dependency(anInterface, false, true);
  }

  public Class<?> getInterface() {
    return anInterface;
  }

  public boolean isRequired() {
    return required;
  }

  public boolean isDirectInjection() {
    return directInjection;
  }

  @Override
  public String toString() {
    // Gives for example a.C (required, direct) or a.C (optional); each branch supplies its own
    // closing bracket.
    return anInterface.getName() + (required ? " (required" : " (optional")
        + (directInjection ? ", direct)" : ")");
  }
}
