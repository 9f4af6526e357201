package com.app.ui.gallery;

import com.app.geometry.CropRect;
import com.app.store.Action;

/**
 * Dispatched when an image is picked. EditReducer copies path into imagePath and cropRect into
 * the edit state.
 */
public class SelectImageAction implements Action {
    public final String path;
    public final CropRect cropRect;

    public SelectImageAction(String path, CropRect cropRect) {
        this.path = path;
        this.cropRect = cropRect;
    }
}
