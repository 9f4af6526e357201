/*
 * Combines a top-level editor state (mode and lock) with five child reducers, each of which
 * receives every action this reducer accepts. While the state is locked, only
 * RETURN_FROM_EDIT_DONE gets through. An accepted action first sets the new mode and lock, then
 * goes to the camera, gallery, edit, confirm and ratio reducers in that order.
 */
package com.app.editor;

import com.app.store.Action;
import com.app.store.Reducer;
import com.app.editor.confirm.ConfirmReducer;
import com.app.ui.edit.EditReducer;
import com.app.ui.gallery.GalleryReducer;
import com.camera.overlay.ViewState;
import com.camera.overlay.ViewStateReducer;
import com.camera.settings.RatioEvent;
import com.camera.settings.RatioReducer;

public class EditorController extends Reducer<EditorState> {
  public enum EditorAction implements Action {
    MOVE_TO_GALLERY,
    RETURN_FROM_GALLERY,
    RETURN_FROM_EDIT_DONE,
    MOVE_TO_EDIT,
    RETURN_FROM_EDIT,
    ACTIVITY_PAUSE
  }

  public final ViewStateReducer cameraReducer = new ViewStateReducer();
  public final GalleryReducer galleryReducer = new GalleryReducer();
  public final EditReducer editReducer = new EditReducer();
  public final ConfirmReducer confirmReducer = new ConfirmReducer();
  public final RatioReducer ratioReducer = new RatioReducer();

  public EditorController() {
    super(new EditorState());
  }

  private EditorMode modeFor(EditorState state, Action action) {
    return (EditorAction.MOVE_TO_GALLERY == action)
        ? EditorMode.MODE_GALLERY : (EditorAction.RETURN_FROM_GALLERY == action)
        ? EditorMode.MODE_CAMERA : (EditorAction.MOVE_TO_EDIT == action)
        ? EditorMode.MODE_CONFIRM : (EditorAction.RETURN_FROM_EDIT == action)
        ? EditorMode.MODE_GALLERY : state.mode;
  }

  private boolean lockedFor(EditorState state, Action action) {
    return (EditorAction.RETURN_FROM_EDIT == action)
        ? true : (EditorAction.RETURN_FROM_EDIT_DONE == action)
        ? false : state.locked;
  }

  @Override public EditorState reduce(EditorState state, Action action) {
    // While locked, any other action returns the state unchanged and never reaches the child
    // reducers; e.g. after RETURN_FROM_EDIT (gallery, locked), MOVE_TO_GALLERY is ignored until
    // RETURN_FROM_EDIT_DONE unlocks, leaving the mode at gallery.
    if (state.locked && EditorAction.RETURN_FROM_EDIT_DONE != action) {
      return state;
    }

    // Captured before the children run, so the comparison below sees only this action's effect on
    // the camera state.
    ViewState previous = cameraReducer.source.get();
    state = new EditorState(modeFor(state, action), lockedFor(state, action));

    cameraReducer.dispatch(action);
    galleryReducer.dispatch(action);
    editReducer.dispatch(action);
    confirmReducer.dispatch(action);
    ratioReducer.dispatch(action);

    // A changed camera ratio is fed back through this reducer as its own event.
    if (previous.squareRatio != cameraReducer.source.get().squareRatio) {
      // Calls reduce directly rather than dispatch, so this reducer publishes no intermediate
      // state; the nested call keeps mode and lock and forwards the RatioEvent to all five
      // children.
      state = reduce(state, new RatioEvent(cameraReducer.source.get().squareRatio));
    }

    return state;
  }
}
