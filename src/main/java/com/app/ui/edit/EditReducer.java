/*
 * Turns each action into a new edit state, computing every field with its own helper from the
 * previous state and the action. Effect settings are arrays indexed by effect type. Moving to the
 * gallery and opening a confirm list save the current array, and returning from the gallery or
 * cancelling a confirm list restore it. Picking an image resets the selection, crop, path and
 * effects.
 */
package com.app.ui.edit;

import com.app.editor.EditorController.EditorAction;
import com.app.editor.confirm.ConfirmReducer.ConfirmAction;
import com.app.editor.confirm.EffectAction;
import com.app.editor.confirm.TextAction;
import com.app.geometry.CropRect;
import com.app.store.Action;
import com.app.store.Observable;
import com.app.store.Reducer;
import com.app.ui.gallery.SelectImageAction;

public class EditReducer extends Reducer<EditState> {
    public EditReducer() {
        // The store starts from the default state: preview shown, locked, no selection, and only
        // the LUT slot enabled at 0.9.
        super(new EditState());
    }

    private boolean reduceShowing(EditState oldState, Action action) {
        // RETURN_FROM_EDIT_DONE shows the camera preview again, and MOVE_TO_EDIT hides it.
        if (EditorAction.RETURN_FROM_EDIT_DONE == action) {
            return true;
        } else if (EditorAction.MOVE_TO_EDIT == action) {
            return false;
        } else {
            return oldState.showing;
        }
    }

    private int reduceSelectedIndex(EditState oldState, Action action) {
        if (action instanceof SelectImageAction) {
            // Selecting an image clears the selection back to -1, the same value the default state
            // uses.
            return -1;
        } else {
            return oldState.selectedIndex;
        }
    }

    private boolean reduceLocked(EditState oldState, Action action) {
        // The lock moves with the preview flag: both turn false on entering edit and true on
        // RETURN_FROM_EDIT_DONE.
        if (EditorAction.MOVE_TO_EDIT == action) {
            return false;
        } else if (EditorAction.RETURN_FROM_EDIT_DONE == action) {
            return true;
        } else {
            return oldState.locked;
        }
    }

    private CropRect reduceCropRect(EditState oldState, Action action) {
        if (action instanceof SelectImageAction) {
            return ((SelectImageAction) action).cropRect;
        } else {
            return oldState.cropRect;
        }
    }

    private String reduceImagePath(EditState oldState, Action action) {
        if (EditorAction.MOVE_TO_EDIT == action) {
            // MOVE_TO_EDIT is checked first, so it wins over any path carried by an image
            // selection.
            return "_BLANK";
        } else if (action instanceof SelectImageAction) {
            return ((SelectImageAction) action).path;
        } else {
            return oldState.imagePath;
        }
    }

    private Observable<String> reducePendingSave(EditState oldState, Action action) {
        if (action instanceof TextAction) {
            // Each TextAction replaces the stored consumer. The edit view starts a save whenever
            // this reference changes, so reusing one consumer object does not save again.
            return ((TextAction) action).consumer;
        } else {
            return oldState.pendingSave;
        }
    }

    private EffectState[] reduceEffects(EditState oldState, Action action) {
        if (action instanceof SelectImageAction) {
            EffectState newEffects[] = new EffectState[EffectType.values().length];
            // After a selection the LUT slot keeps power 0.90 but starts disabled, and every other
            // slot is disabled with power 0.
            newEffects[0] = new EffectState(false, 0.90f);
            for(int i = 1; i < newEffects.length; ++i) newEffects[i] = new EffectState();
            return newEffects;
        } else if (EditorAction.RETURN_FROM_GALLERY == action) {
            // Puts back the array saved by MOVE_TO_GALLERY.
            return oldState.galleryEffects;
        } else if (ConfirmAction.CANCEL_CONFIRM_EFFECT_LIST == action) {
            return oldState.confirmEffects;
        } else if (ConfirmAction.CANCEL_CONFIRM_FILTER_LIST == action) {
            return oldState.confirmEffects;
        } else if (action instanceof EffectAction) {
            EffectAction a = (EffectAction) action;
            // The array is cloned rather than written in place, so older states keep their values
            // and the new reference marks the change for observers.
            EffectState[] newEffects = oldState.effects.clone();
            EffectState old = newEffects[a.effect.ordinal()];
            // Enabling keeps the slot's current power; only EffectPowerAction changes it.
            newEffects[a.effect.ordinal()] = new EffectState(true, old.power);
            return newEffects;
        } else if (action instanceof EffectPowerAction) {
            EffectPowerAction p = (EffectPowerAction) action;
            EffectState newEffects[] = oldState.effects.clone();
            newEffects[p.type.ordinal()] = new EffectState(true, p.power);
            return newEffects;
        } else {
            return oldState.effects;
        }
    }

    private EffectState[] reduceGalleryEffects(EditState oldState, Action action) {
        if (EditorAction.MOVE_TO_GALLERY == action) {
            return oldState.effects;
        } else {
            return oldState.galleryEffects;
        }
    }

    private EffectState[] reduceConfirmEffects(EditState oldState, Action action) {
        if (action instanceof EffectAction) {
            // Every sub-reducer reads the old state, so this saves the effects from before the
            // action. Example: with effects A, an EffectAction yields effects B and confirmEffects
            // A, and a later CANCEL_CONFIRM_EFFECT_LIST sets effects back to A.
            return oldState.effects;
        } else if (ConfirmAction.SHOW_CONFIRM_FILTER_LIST == action) {
            return oldState.effects;
        } else {
            return oldState.confirmEffects;
        }
    }

    @Override
    public EditState reduce(EditState oldState, Action action) {
        return new EditState(
            reduceShowing(oldState, action),
            reduceSelectedIndex(oldState, action),
            reduceLocked(oldState, action),
            reduceCropRect(oldState, action),
            reduceImagePath(oldState, action),
            reducePendingSave(oldState, action),
            reduceEffects(oldState, action),
            reduceGalleryEffects(oldState, action),
            reduceConfirmEffects(oldState, action));
    }
}
