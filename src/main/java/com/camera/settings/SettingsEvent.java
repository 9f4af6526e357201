/*
 * Action carrying a whole RatioSettings, which the view reducer uses to overwrite its square flag.
 */
package com.camera.settings;

import com.app.store.Action;

public class SettingsEvent implements Action {

    public final RatioSettings settings;

    public SettingsEvent(RatioSettings settings) {
        this.settings = settings;
    }
}
