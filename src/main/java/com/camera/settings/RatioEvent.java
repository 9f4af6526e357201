/*
 * Action that sets the square-ratio setting to the carried value.
 */
package com.camera.settings;

import com.app.store.Action;

public class RatioEvent implements Action {
    public final boolean square;

    public RatioEvent(boolean square) {
        this.square = square;
    }
}
