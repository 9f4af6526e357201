/*
 * Action carrying the current clock reading from which the reducer recomputes the countdown text.
 */
package com.camera.overlay;

import com.app.store.Action;

public class CountdownEvent implements Action {
    public final long now;

    public CountdownEvent(long now) {
        this.now = now;
    }
}
