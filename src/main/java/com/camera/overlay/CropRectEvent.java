/*
 * Action carrying the camera bounds that the reducer turns into the crop rect, the square preview
 * and the button margin.
 */
package com.camera.overlay;

import android.graphics.Rect;

import com.app.store.Action;

public class CropRectEvent implements Action {

    public final Rect bounds;

    public CropRectEvent(Rect bounds) {
        this.bounds = bounds;
    }
}
