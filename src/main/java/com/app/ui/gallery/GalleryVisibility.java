/*
 * Immutable flag for whether the gallery is shown; it starts hidden.
 */
package com.app.ui.gallery;

public class GalleryVisibility {
    public final boolean visible;

    public GalleryVisibility() {
        visible = false;
    }

    public GalleryVisibility(boolean visible) {
        this.visible = visible;
    }
}
