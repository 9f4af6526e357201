/*
 * Sets one effect's power; the reducer also enables that slot when applying it.
 */
package com.app.ui.edit;

import com.app.store.Action;

public class EffectPowerAction implements Action {
    public final EffectType type;
    public final float power;

    public EffectPowerAction(EffectType type, float power) {
        this.type = type;
        this.power = power;
    }
}
