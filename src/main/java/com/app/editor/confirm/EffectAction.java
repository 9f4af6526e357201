/*
 * Carries one EffectType; ConfirmReducer opens the effect list for any instance.
 */
package com.app.editor.confirm;

import com.app.store.Action;
import com.app.ui.edit.EffectType;

public class EffectAction implements Action {
  public final EffectType effect;

  public EffectAction(EffectType effect) {
    this.effect = effect;
  }
}
