package com.google.firebase.components;

/** Thrown when no component provides a required dependency. */
public class i extends h {
  public i(String message) {
    super(message);
  }
}
