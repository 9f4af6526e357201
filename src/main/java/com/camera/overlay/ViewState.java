/*
 * Holds one immutable snapshot of overlay state. The reducer builds a new snapshot for each
 * action, and the controls view diffs consecutive snapshots to decide which widgets to update.
 */
package com.camera.overlay;

import android.graphics.Rect;

public class ViewState {
    public final Rect cropRect;
    public final boolean squareRatio;
    public final boolean timerOn;
    public final boolean flashOn;
    public final long timerMillis;
    public final String timerText;
    public final int topMargin;
    public final Rect previewRect;

    /**
     * Default baseline for both the reducer and the view: 1x1 rects at the origin, every flag off,
     * no timer, empty text and zero margin.
     */
    public ViewState() {
        this.cropRect = new Rect(0,0,1,1);
        this.squareRatio = false;
        this.timerOn = false;
        this.flashOn = false;
        this.timerMillis = 0;
        this.timerText = "";
        this.topMargin = 0;
        this.previewRect = new Rect(0,0,1,1);
    }

    public ViewState(Rect cropRect,
                     boolean squareRatio,
                     boolean timerOn,
                     boolean flashOn,
                     long timerMillis,
                     String timerText,
                     int topMargin,
                     Rect previewRect) {
        this.cropRect = cropRect;
        this.squareRatio = squareRatio;
        this.timerOn = timerOn;
        this.flashOn = flashOn;
        this.timerMillis = timerMillis;
        this.timerText = timerText;
        this.topMargin = topMargin;
        this.previewRect = previewRect;
    }

    /**
     * True only when this state is square while the confirm screen is not shown.
     */
    boolean showsSquare(boolean confirmVisible) {
        return squareRatio && !confirmVisible;
    }
}
