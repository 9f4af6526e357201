/*
 * Immutable snapshot of the confirm screen: whether the screen, its filter list and its effect
 * list are shown, plus the chosen effect type.
 */
package com.app.editor.confirm;

import com.app.ui.edit.EffectType;

public class ConfirmState {
  public final boolean visible;
  public final boolean filterVisible;
  public final boolean effectVisible;
  public final EffectType effectType;

  public ConfirmState() {
    this.visible = false;
    this.filterVisible = false;
    this.effectVisible = false;
    // Effect type in force before any EffectAction arrives.
    this.effectType = EffectType.TYPE_LUT;
  }

  public ConfirmState(boolean visible,
      boolean filterVisible,
      boolean effectVisible,
      EffectType effectType) {
    this.visible = visible;
    this.filterVisible = filterVisible;
    this.effectVisible = effectVisible;
    this.effectType = effectType;
  }
}
