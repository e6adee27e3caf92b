package com.google.firebase.components;

/** Thrown when the components cannot be wired together. */
public class h extends RuntimeException {
  public h(String message) {
    super(message);
  }
}
