/*
 * Checks the confirm reducer's three visibility flags: the screen itself, the filter list and the
 * effect list. It also checks the effect type the reducer keeps. Each test sends a sequence of
 * actions to one reducer and checks the state that each dispatch returns, so every step depends on
 * the steps before it. Actions the reducer does not handle leave the previous flags unchanged.
 */
package com.app.editor.confirm;

import static org.junit.Assert.assertEquals;

import com.app.editor.EditorController.EditorAction;
import com.app.editor.confirm.ConfirmReducer.ConfirmAction;
import com.app.ui.edit.EffectType;
import com.camera.overlay.ViewStateReducer.ViewAction;

import org.junit.Test;

public class ConfirmReducerTest {

  @Test
  public void confirmScreenShowsOnMoveToEditAndHidesOnReturn() {
    ConfirmReducer reducer = new ConfirmReducer();
    assertEquals(true, reducer.dispatch(EditorAction.MOVE_TO_EDIT).visible);
    // MOVE_TO_GALLERY does not hide the screen; in this sequence only RETURN_FROM_EDIT does.
    assertEquals(true, reducer.dispatch(EditorAction.MOVE_TO_GALLERY).visible);
    assertEquals(false, reducer.dispatch(EditorAction.RETURN_FROM_EDIT).visible);
  }

  @Test
  public void filterListOpensOnShowAndClosesOnCancelOrConfirm() {
    ConfirmReducer reducer = new ConfirmReducer();
    assertEquals(true, reducer.dispatch(ConfirmAction.SHOW_CONFIRM_FILTER_LIST).filterVisible);
    // An unrelated camera action leaves an open filter list open.
    assertEquals(true, reducer.dispatch(ViewAction.CHANGE_FLASH).filterVisible);
    assertEquals(false, reducer.dispatch(ConfirmAction.CANCEL_CONFIRM_FILTER_LIST).filterVisible);
    // The list is reopened so that confirm is seen closing an open list rather than one that is
    // already closed.
    reducer.dispatch(ConfirmAction.SHOW_CONFIRM_FILTER_LIST);
    assertEquals(false, reducer.dispatch(ConfirmAction.CONFIRM_CONFIRM_FILTER_LIST).filterVisible);
  }

  @Test
  public void effectActionOpensEffectListAndItsTypeOutlivesTheList() {
    ConfirmReducer reducer = new ConfirmReducer();
    ConfirmState opened = reducer.dispatch(new EffectAction(EffectType.TYPE_SHARPEN));
    assertEquals(true, opened.effectVisible);
    assertEquals(EffectType.TYPE_SHARPEN, opened.effectType);

    ConfirmState cancelled = reducer.dispatch(ConfirmAction.CANCEL_CONFIRM_EFFECT_LIST);
    assertEquals(false, cancelled.effectVisible);
    // The type stays so the list reopens on the last effect.
    assertEquals(EffectType.TYPE_SHARPEN, cancelled.effectType);

    // A second effect replaces the kept type, and confirming closes the list while keeping
    // TYPE_SHADOW.
    reducer.dispatch(new EffectAction(EffectType.TYPE_SHADOW));
    ConfirmState confirmed = reducer.dispatch(ConfirmAction.CONFIRM_CONFIRM_EFFECT_LIST);
    assertEquals(false, confirmed.effectVisible);
    assertEquals(EffectType.TYPE_SHADOW, confirmed.effectType);
  }
}
