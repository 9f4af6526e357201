package com.app.store;

import state.observe.Publisher;

public abstract class Reducer<T> {
  public final state.observe.Observable<T> source;
  public final Publisher<T> observers = new Publisher<T>();

  public Reducer(T defaultValue) {
    source = observers.create(defaultValue);
  }

  /**
   * Reduces from the current source value, then passes the result to observers.publish before
   * returning it.
   */
  public T dispatch(Action action) {
    T value = reduce(source.get(), action);
    observers.publish(value);
    return value;
  }

  public abstract T reduce(T previousValue, Action action);
}
