/*
 * Immutable holder of the square-ratio preference; the default is not square.
 */
package com.camera.settings;

public class RatioSettings {
    public final boolean square;

    public RatioSettings() {
        this.square = false;
    }

    public RatioSettings(boolean square) {
        this.square = square;
    }
}
