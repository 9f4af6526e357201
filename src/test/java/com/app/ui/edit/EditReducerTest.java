/*
 * Checks how the edit reducer handles the image path, the crop, the showing and locked flags, and
 * the array of EffectState values indexed by EffectType ordinal. Every effect change yields a new
 * array. A cancel, or a return from the gallery, hands back the exact array saved before the
 * change, and assertSame verifies this by identity. Picking an image resets the effects and takes
 * the image's path and crop as given.
 */
package com.app.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.app.editor.EditorController.EditorAction;
import com.app.editor.confirm.ConfirmReducer.ConfirmAction;
import com.app.editor.confirm.EffectAction;
import com.app.geometry.CropRect;
import com.app.ui.gallery.SelectImageAction;

import org.junit.Test;

public class EditReducerTest {

    @Test
    public void enteringEditHidesAndUnlocksAndFinishingShowsAndLocks() {
        EditReducer reducer = new EditReducer();
        EditState editing = reducer.dispatch(EditorAction.MOVE_TO_EDIT);
        assertEquals(false, editing.showing);
        assertEquals(false, editing.locked);
        // The "_BLANK" path holds until an image is picked.
        assertEquals("_BLANK", editing.imagePath);

        // Finishing the edit reverses both flags that entering it set.
        EditState done = reducer.dispatch(EditorAction.RETURN_FROM_EDIT_DONE);
        assertEquals(true, done.showing);
        assertEquals(true, done.locked);
    }

    @Test
    public void pickingAnImageResetsEffectsAndTakesItsPathAndCrop() {
        EditReducer reducer = new EditReducer();
        // Contrast is turned on first so that the reset on picking can be seen to turn it off.
        reducer.dispatch(new EffectPowerAction(EffectType.TYPE_CONTRAST, 0.4f));
        CropRect crop = new CropRect(0.1, 0.2, 0.9, 0.8);

        EditState picked = reducer.dispatch(new SelectImageAction("/DCIM/shot.jpg", crop));
        assertEquals(-1, picked.selectedIndex);
        assertEquals("/DCIM/shot.jpg", picked.imagePath);
        // assertSame proves the state holds the caller's CropRect object itself, not an equal one.
        assertSame(crop, picked.cropRect);
        // Slot 0 keeps its 0.9 power but starts disabled; the rest go back to off.
        assertEquals(false, picked.effects[0].enabled);
        // 0.9 is the same default power that the camera screen shows as "90%" for filter slot 0.
        assertEquals(0.9f, picked.effects[0].power, 0f);
        assertEquals(false, picked.effects[EffectType.TYPE_CONTRAST.ordinal()].enabled);
    }

    @Test
    public void effectChangesComeInNewArraysAndEnableTheEffect() {
        EditReducer reducer = new EditReducer();
        // An image is picked first so that the array under test comes from the reset state.
        reducer.dispatch(new SelectImageAction("/DCIM/shot.jpg", new CropRect()));
        EffectState[] before = reducer.source.get().effects;

        // Opening an effect enables it at its old power.
        EffectState[] opened = reducer.dispatch(new EffectAction(EffectType.TYPE_LUT)).effects;
        // A new array is built rather than the old one being changed, so an array saved earlier as
        // a snapshot stays intact.
        assertNotSame(before, opened);
        assertEquals(true, opened[0].enabled);
        assertEquals(0.9f, opened[0].power, 0f);

        // A power of zero still enables the effect.
        EffectState[] powered = reducer.dispatch(new EffectPowerAction(EffectType.TYPE_SHADOW, 0f)).effects;
        // Setting a power also produces a new array and enables the effect, even when the power is
        // 0.
        assertNotSame(opened, powered);
        assertEquals(true, powered[EffectType.TYPE_SHADOW.ordinal()].enabled);
    }

    @Test
    public void cancelsAndGalleryReturnRestoreTheEffectsTakenBeforeTheChange() {
        // Nothing is picked here, so the first snapshot is the reducer's initial array.
        EditReducer reducer = new EditReducer();

        // The snapshot is the array from before the EffectAction, so cancel undoes the enable too.
        EffectState[] beforeEffect = reducer.source.get().effects;
        reducer.dispatch(new EffectAction(EffectType.TYPE_SHADOW));
        reducer.dispatch(new EffectPowerAction(EffectType.TYPE_SHADOW, 0.3f));
        assertSame(beforeEffect, reducer.dispatch(ConfirmAction.CANCEL_CONFIRM_EFFECT_LIST).effects);

        EffectState[] beforeFilter = reducer.source.get().effects;
        // Showing the filter list saves the array that the filter cancel later returns, so the LUT
        // power change is undone.
        reducer.dispatch(ConfirmAction.SHOW_CONFIRM_FILTER_LIST);
        reducer.dispatch(new EffectPowerAction(EffectType.TYPE_LUT, 0.2f));
        assertSame(beforeFilter, reducer.dispatch(ConfirmAction.CANCEL_CONFIRM_FILTER_LIST).effects);

        // This change lands in the array that the move to the gallery then saves.
        reducer.dispatch(new EffectPowerAction(EffectType.TYPE_SHADOW, 0.6f));
        EffectState[] beforeGallery = reducer.source.get().effects;
        reducer.dispatch(EditorAction.MOVE_TO_GALLERY);
        // Picking another image in the gallery resets the effects, yet the return below still
        // brings back the array saved on entering the gallery.
        reducer.dispatch(new SelectImageAction("Other", new CropRect()));
        assertSame(beforeGallery, reducer.dispatch(EditorAction.RETURN_FROM_GALLERY).effects);
    }
}
