/*
 * Holds one immutable edit-screen state: preview and lock flags, selection, crop, image path, the
 * pending save callback and three effect arrays indexed by EffectType ordinal.
 */
package com.app.ui.edit;

import com.app.geometry.CropRect;
import com.app.store.Observable;

public class EditState {
    public final boolean showing;
    public final int selectedIndex;
    public final boolean locked;

    public final CropRect cropRect;
    public final String imagePath;
    public final Observable<String> pendingSave;

    public final EffectState effects[];
    public final EffectState galleryEffects[];
    public final EffectState confirmEffects[];

    public EditState() {
        showing = true;
        selectedIndex = -1;
        locked = true;

        cropRect = new CropRect();
        imagePath = "";
        pendingSave = null;

        // Slot 0, the LUT, starts enabled at 0.9; the other slots start disabled at power 0.
        effects = new EffectState[EffectType.values().length];
        effects[0] = new EffectState(true, 0.9f);
        for(int i = 1; i < effects.length; ++i) effects[i] = new EffectState();
        // The two saved arrays start with null entries until the reducer stores the current
        // effects array in them.
        galleryEffects = new EffectState[EffectType.values().length];
        confirmEffects = new EffectState[EffectType.values().length];
    }

    public EditState(
        boolean showing,
        int selectedIndex,
        boolean locked,
        CropRect cropRect,
        String imagePath,
        Observable<String> pendingSave,
        EffectState effects[],
        EffectState galleryEffects[],
        EffectState confirmEffects[]) {

        this.showing = showing;
        this.selectedIndex = selectedIndex;
        this.locked = locked;

        this.cropRect = cropRect;
        this.imagePath = imagePath;
        this.pendingSave = pendingSave;

        // Arrays are stored by reference and shared between states; the reducer clones one before
        // changing it.
        this.effects = effects;
        this.galleryEffects = galleryEffects;
        this.confirmEffects = confirmEffects;
    }
}
