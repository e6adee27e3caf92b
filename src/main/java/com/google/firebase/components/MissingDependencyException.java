/*
 * Shares DependencyException's handling; the message is passed through unchanged.
 */
package com.google.firebase.components;

/** Thrown when no component provides a required dependency. */
public class MissingDependencyException extends DependencyException {
  public MissingDependencyException(String message) {
    super(message);
  }
}
