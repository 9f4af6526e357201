/*
 * Single-method sink: accept receives a value of type T.
 */
package com.app.store;

public interface Observable<T> {
  public void accept(T value);
}
