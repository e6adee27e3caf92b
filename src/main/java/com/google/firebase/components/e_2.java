package com.google.firebase.components;

import java.util.List;

/** Supplies components to a {@link ComponentRuntime}. */
public interface e_2 {
  List<a_2<?>> getComponents();
}
