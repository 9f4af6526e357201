/*
 * One effect slot's on flag and strength, immutable; the default is disabled at power 0.
 */
package com.app.ui.edit;

public class EffectState {
    public final boolean enabled;
    public final float power;

    public EffectState() {
        enabled = false;
        power = 0;
    }

    public EffectState(boolean enabled, float power) {
        this.enabled = enabled;
        this.power = power;
    }
}
