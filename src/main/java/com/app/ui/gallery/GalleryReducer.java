/*
 * Maps editor navigation actions onto gallery visibility: moving to the gallery or returning from
 * edit shows it, returning from the gallery or moving to edit hides it, and every other action
 * keeps the previous value.
 */
package com.app.ui.gallery;

import com.app.editor.EditorController.EditorAction;
import com.app.store.Action;
import com.app.store.Reducer;

public class GalleryReducer extends Reducer<GalleryVisibility> {
    public GalleryReducer() {
        super(new GalleryVisibility());
    }

    private boolean computeVisible(GalleryVisibility old, Action action){
        if (EditorAction.MOVE_TO_GALLERY == action||
            EditorAction.RETURN_FROM_EDIT == action) {
            return true;
        } else if (EditorAction.RETURN_FROM_GALLERY == action||
                   EditorAction.MOVE_TO_EDIT == action) {
            return false;
        } else {
            return old.visible;
        }
    }

    @Override
    public GalleryVisibility reduce(GalleryVisibility old, Action action) {
        return new GalleryVisibility(computeVisible(old, action));
    }
}
