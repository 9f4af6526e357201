/*
 * Tracks which confirm-screen panels are visible and which effect type is chosen. Each action
 * yields a fresh ConfirmState whose four fields are computed independently from the old state.
 * Editor navigation shows or hides the screen, ConfirmActions open or close the filter list and
 * close the effect list, and any EffectAction opens the effect list and sets its type.
 */
package com.app.editor.confirm;

import com.app.store.Action;
import com.app.store.Reducer;
import com.app.editor.EditorController.EditorAction;
import com.app.ui.edit.EffectType;

public class ConfirmReducer extends Reducer<ConfirmState> {
  public enum ConfirmAction implements Action {
    SHOW_CONFIRM_FILTER_LIST,
    CANCEL_CONFIRM_FILTER_LIST,
    CONFIRM_CONFIRM_FILTER_LIST,

    CANCEL_CONFIRM_EFFECT_LIST,
    CONFIRM_CONFIRM_EFFECT_LIST
  }

  public ConfirmReducer() {
    super(new ConfirmState());
  }

  private boolean visibleFor(ConfirmState state, Action action) {
    // Leaving edit hides only the screen; the filter and effect flags keep their values for the
    // next MOVE_TO_EDIT.
    return (EditorAction.MOVE_TO_EDIT == action)
        ? true : (EditorAction.RETURN_FROM_EDIT == action)
        ? false : state.visible;
  }

  private boolean filterVisibleFor(ConfirmState state, Action action) {
    return (ConfirmAction.SHOW_CONFIRM_FILTER_LIST == action)
        ? true : (ConfirmAction.CANCEL_CONFIRM_FILTER_LIST == action
            || ConfirmAction.CONFIRM_CONFIRM_FILTER_LIST == action)
        ? false : state.filterVisible;
  }

  private boolean effectVisibleFor(ConfirmState state, Action action) {
    return (action instanceof EffectAction)
        ? true : (ConfirmAction.CANCEL_CONFIRM_EFFECT_LIST == action
            || ConfirmAction.CONFIRM_CONFIRM_EFFECT_LIST == action)
        ? false : state.effectVisible;
  }

  private EffectType effectTypeFor(ConfirmState state, Action action) {
    return (action instanceof EffectAction)
        ? ((EffectAction) action).effect : state.effectType;
  }

  @Override public ConfirmState reduce(ConfirmState state, Action action) {
    return new ConfirmState(
        visibleFor(state, action),
        filterVisibleFor(state, action),
        effectVisibleFor(state, action),
        effectTypeFor(state, action));
  }
}
