package com.google.firebase.components;

/** A dependency of a component on an interface. */
public final class f_2 {
  private final Class<?> a;
  private final boolean b;
  private final boolean c;

  /**
   * @param required construction fails if no component provides {@code anInterface}
   * @param direct the dependency is created before the dependent and takes part in cycle checks
   */
  public f_2(Class<?> anInterface, boolean required, boolean direct) {
    this.a = t.a(anInterface, "Null dependency interface.");
    this.b = required;
    this.c = direct;
  }

  public static f_2 required(Class<?> anInterface) {
    return new f_2(anInterface, true, true);
  }

  public static f_2 optional(Class<?> anInterface) {
    return new f_2(anInterface, false, true);
  }

  public Class<?> a() {
    return a;
  }

  public boolean b() {
    return b;
  }

  public boolean c() {
    return c;
  }

  @Override
  public String toString() {
    return a.getName() + (b ? " (required" : " (optional") + (c ? ", direct)" : ")");
  }
}
