/*
 * Action carrying the timestamp that the reducer stores as timerMillis, the start point of the
 * countdown.
 */
package com.camera.overlay;

import com.app.store.Action;

public class TimerEvent implements Action {
    public final long time;

    public TimerEvent(long time) {
        this.time = time;
    }
}
