package com.google.firebase.components;

/** Creates the instance on the first call to {@link #a()} and returns it from then on. */
final class r<T> implements com.google.firebase.a.a_2<T> {
  private static final Object UNSET = new Object();

  private volatile Object a = UNSET;
  private d_2<T> b;
  private b_2 c;

  r(d_2<T> factory, b_2 container) {
    this.b = factory;
    this.c = container;
  }

  @Override
  public T a() {
    Object result = a;
    if (result == UNSET) {
      synchronized (this) {
        result = a;
        if (result == UNSET) {
          result = b.a(c);
          a = result;
          // Not needed any more; let them be collected.
          b = null;
          c = null;
        }
      }
    }
    @SuppressWarnings("unchecked")
    T instance = (T) result;
    return instance;
  }
}
