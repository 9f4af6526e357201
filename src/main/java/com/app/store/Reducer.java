package com.app.store;

import a.a.j;

public abstract class Reducer<T> {
  public final a.a.a_2<T> source;
  public final j<T> observers = new j<T>();

  public Reducer(T defaultValue) {
    source = observers.a(defaultValue);
  }

  /**
   * Reduces from the current source value, then passes the result to observers.b before returning
   * it.
   */
  public T dispatch(Action action) {
    T value = reduce(source.a(), action);
    observers.b(value);
    return value;
  }

  public abstract T reduce(T previousValue, Action action);
}
