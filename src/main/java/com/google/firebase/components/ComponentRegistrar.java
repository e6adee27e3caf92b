/*
 * Each call returns a list of component descriptions for the runtime to register.
 */
package com.google.firebase.components;

import java.util.List;

/** Supplies components to a {@link ComponentRuntime}. */
public interface ComponentRegistrar {
  List<Component<?>> getComponents();
}
