/*
 * Unchecked base of the wiring errors, so one catch covers cycles and missing dependencies alike.
 */
package com.google.firebase.components;

/** Thrown when the components cannot be wired together. */
public class DependencyException extends RuntimeException {
  public DependencyException(String message) {
    super(message);
  }
}
