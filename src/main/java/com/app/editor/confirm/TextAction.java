/*
 * An action that carries a String consumer, whose accept method takes the value.
 */
package com.app.editor.confirm;

import com.app.store.Action;
import com.app.store.Observable;

public class TextAction implements Action {
  public final Observable<String> consumer;

  public TextAction(Observable<String> consumer) {
    this.consumer = consumer;
  }
}
