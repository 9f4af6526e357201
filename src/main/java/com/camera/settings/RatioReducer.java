/*
 * Reduces ratio actions into RatioSettings, starting from the persisted value. A RatioEvent
 * replaces the square flag, and every other action keeps it.
 */
package com.camera.settings;

import com.app.store.Action;
import com.app.store.Reducer;

public class RatioReducer extends Reducer<RatioSettings> {

    public RatioReducer() {
        super(RatioStore.loadSettings());
    }

    private boolean resolveSquare(RatioSettings state, Action action) {
        if (action instanceof RatioEvent) {
            return ((RatioEvent)action).square;
        }
        return state.square;
    }

    @Override
    public RatioSettings reduce(RatioSettings state, Action action) {
        return new RatioSettings(
                resolveSquare(state, action)
        );
    }
}
