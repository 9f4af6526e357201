/*
 * Single-method source: get returns a value of type R.
 */
package com.app.store;

public interface Observer<R> {
  public R get();
}
