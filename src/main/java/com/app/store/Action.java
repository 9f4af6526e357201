package com.app.store;

/**
 * Marks anything that can be dispatched to a Reducer.
 */
public interface Action {
}
