package com.app.ui.gallery;

import com.app.geometry.CropRect;
import com.app.store.Action;

/**
 * Dispatched when an image is picked. EditReducer copies label into filterName and cropRect into
 * the edit state.
 */
public class SelectImageAction implements Action {
    public final String label;
    public final CropRect cropRect;

    public SelectImageAction(String label, CropRect cropRect) {
        this.label = label;
        this.cropRect = cropRect;
    }
}
