/*
 * Checks the gallery visibility flag through a sequence of editor actions run on one reducer.
 * MOVE_TO_GALLERY and RETURN_FROM_EDIT show the gallery, MOVE_TO_EDIT and RETURN_FROM_GALLERY hide
 * it, and other actions keep whatever value it had.
 */
package com.app.ui.gallery;

import static org.junit.Assert.assertEquals;

import com.app.editor.EditorController.EditorAction;
import com.camera.overlay.ViewStateReducer.ViewAction;

import org.junit.Test;

public class GalleryReducerTest {

    @Test
    public void galleryShowsOnEnteringAndOnReturnFromEditAndHidesOnLeaving() {
        GalleryReducer reducer = new GalleryReducer();
        assertEquals(true, reducer.dispatch(EditorAction.MOVE_TO_GALLERY).visible);
        // Unrelated actions keep the flag.
        assertEquals(true, reducer.dispatch(ViewAction.CHANGE_FLASH).visible);
        assertEquals(false, reducer.dispatch(EditorAction.MOVE_TO_EDIT).visible);
        assertEquals(true, reducer.dispatch(EditorAction.RETURN_FROM_EDIT).visible);
        assertEquals(false, reducer.dispatch(EditorAction.RETURN_FROM_GALLERY).visible);
        // The unrelated action is checked again once the gallery is hidden, to show that a false
        // value is kept as well as a true one.
        assertEquals(false, reducer.dispatch(ViewAction.CHANGE_FLASH).visible);
    }
}
