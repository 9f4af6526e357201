/*
 * Checks that the controller passes each dispatched action to its child reducers and returns its
 * own EditorState. It also checks that some changes are fed from one child into another. Each test
 * builds a fresh controller and reads the children's current states through their source holders
 * after the dispatch. A locked controller returns the identical state and leaves every child as it
 * was. The ratio setting follows the camera ratio only when that ratio actually changes.
 */
package com.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.app.editor.EditorController.EditorAction;
import com.camera.overlay.TimerEvent;
import com.camera.overlay.ViewStateReducer.ViewAction;
import com.camera.settings.RatioEvent;
import com.camera.settings.RatioSettings;
import com.camera.settings.SettingsEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorControllerTest {

  @Test
  public void everyChildReducerSeesTheAction() {
    EditorController controller = new EditorController();
    // A one-element array lets the lambda record the last state the confirm source publishes,
    // since a lambda can only capture an effectively final local.
    final Object[] seen = new Object[1];
    controller.confirmReducer.source.subscribe(state -> seen[0] = state);
    // The timer is started at 10000 so the move to the gallery later in the test can be seen to
    // clear it back to 0.
    controller.dispatch(new TimerEvent(10000));
    assertEquals(10000, controller.cameraReducer.source.get().timerMillis);

    // MOVE_TO_EDIT leaves the controller in MODE_CONFIRM, not an edit mode, and the edit state
    // still carries the "_BLANK" path at this point.
    EditorState state = controller.dispatch(EditorAction.MOVE_TO_EDIT);
    assertEquals(EditorMode.MODE_CONFIRM, state.mode);
    assertEquals(true, controller.confirmReducer.source.get().visible);
    // assertSame shows the subscriber received the very object the source now holds, so the source
    // published after the confirm reducer ran.
    assertSame(controller.confirmReducer.source.get(), seen[0]);
    assertEquals("_BLANK", controller.editReducer.source.get().imagePath);

    state = controller.dispatch(EditorAction.MOVE_TO_GALLERY);
    assertEquals(EditorMode.MODE_GALLERY, state.mode);
    assertEquals(true, controller.galleryReducer.source.get().visible);
    assertEquals(0, controller.cameraReducer.source.get().timerMillis);
  }

  @Test
  public void returningFromEditLocksUntilDone() {
    EditorController controller = new EditorController();
    // RETURN_FROM_EDIT locks the controller and moves it to gallery mode in the same dispatch.
    EditorState locked = controller.dispatch(EditorAction.RETURN_FROM_EDIT);
    assertEquals(true, locked.locked);
    assertEquals(EditorMode.MODE_GALLERY, locked.mode);

    // A locked controller hands back the same state and no child reducer moves.
    Object gallery = controller.galleryReducer.source.get();
    assertSame(locked, controller.dispatch(EditorAction.RETURN_FROM_GALLERY));
    assertSame(gallery, controller.galleryReducer.source.get());

    // RETURN_FROM_EDIT_DONE releases the lock and keeps gallery mode, and by then the edit state
    // is showing.
    EditorState done = controller.dispatch(EditorAction.RETURN_FROM_EDIT_DONE);
    assertEquals(false, done.locked);
    assertEquals(EditorMode.MODE_GALLERY, done.mode);
    assertEquals(true, controller.editReducer.source.get().showing);
  }

  @Test
  public void onlyAChangedCameraRatioIsFedBackToTheRatioSetting() {
    EditorController controller = new EditorController();
    // Stored settings with square set to true reach the ratio reducer through the controller.
    controller.dispatch(new SettingsEvent(new RatioSettings(true)));
    assertEquals(true, controller.ratioReducer.source.get().square);
    // CHANGE_RATIO toggles the camera ratio, and because that ratio changed the new value is
    // written back, so the setting turns false.
    controller.dispatch(ViewAction.CHANGE_RATIO);
    assertEquals(false, controller.ratioReducer.source.get().square);

    // With the camera ratio unchanged, the setting is left as it is.
    controller.dispatch(new RatioEvent(true));
    controller.dispatch(ViewAction.CHANGE_FLASH);
    assertEquals(true, controller.ratioReducer.source.get().square);
  }
}
