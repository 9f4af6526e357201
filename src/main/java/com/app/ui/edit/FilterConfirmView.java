/*
 * Keeps the camera controller, the confirm menu and the power controls in step with the edit
 * state. The observer set up in the constructor holds the last state it saw and, on each change,
 * compares it field by field with the new one, calling the matching controller or view method for
 * each field that changed. An effects change rebuilds the GPU filter chain as a task handed to the
 * controller, then refreshes the menu marks and the LUT power text and scroll. A new pending save
 * callback starts a save to a time-stamped JPEG whose path is handed back to that callback.
 */
package com.app.ui.edit;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.app.editor.confirm.ConfirmState;
import com.app.geometry.CropRect;
import com.camera.overlay.ViewState;
import com.dorronia.pinkeye.CameraController;
import com.dorronia.pinkeye.R;
import com.dorronia.pinkeye.view.ConfirmBottomMenuView;
import com.dorronia.pinkeye.view.PowerScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

import state.observe.Observable;
import state.observe.Observer;

/**
 * Mirrors EditState changes onto the camera controller, the confirm menu and the GPU filter chain. Each
 * field is applied only when its reference differs from the previous state.
 */
public class FilterConfirmView {
    /**
     * Receives every change applied here: preview, lock, crop, image path, saves and the queued
     * filter edits.
     */
    private final CameraController cameraController;
    private final ConfirmBottomMenuView menuList;
    private final TextView powerText;
    private final PowerScrollView powerScroll;

    public FilterConfirmView(
        Observable<EditState> editState,
        Observable<ConfirmState> confirmState,
        Observable<ViewState> viewState,
        CameraController cameraController,
        View outerLayout) {

        this.cameraController = cameraController;
        // The three views are looked up once here and must exist in outerLayout.
        menuList = outerLayout.findViewById(R.id.confirm_menu_list);
        powerText = outerLayout.findViewById(R.id.confirm_filter_power_percent_text);
        powerScroll = outerLayout.findViewById(R.id.confirm_filter_power_scroll_view);

        editState.subscribe(new Observer<EditState>() {
            // Because this starting state is built here, its cropRect and effects are objects no
            // other state holds, so the first state received always reapplies crop and effects.
            EditState oldState = new EditState();

            @Override
            public void onChanged(EditState newState) {
                // confirmState and viewState are sampled at the moment of each edit-state change.
                // Changes to them alone trigger nothing here.
                applyStateChanges(oldState, newState, confirmState.get(), viewState.get());
                // Stored only after applying, so the next change is compared with this one.
                oldState = newState;
            }
        });
    }

    private void onIndexChanged(int newIndex) {
        // Index changes need no view update.
    }

    /**
     * The name is the current local time to the second plus .jpg, so two saves within the same
     * second get the same name; Locale.ENGLISH keeps the digits ASCII on any device locale.
     */
    private void saveImage(final com.app.store.Observable<String> pendingSave, boolean square) {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        String filename = format.format(date) + ".jpg";
        cameraController.saveImage(Environment.DIRECTORY_DCIM, filename, square, new com.app.store.Observable<String>() {
            @Override
            public void accept(String path) {
                // The saved file's path from the controller is passed straight through to the
                // callback stored in state.
                pendingSave.accept(path);
            }
        });
    }

    /**
     * Passes the rect's four edges to the controller unchanged.
     */
    private void applyCrop(CropRect newRect) {
        cameraController.setCropRect(newRect.left, newRect.top, newRect.right, newRect.bottom);
    }

    /**
     * Checks run in a fixed order, so within one change the crop and image path are set before a
     * save is requested, and the save is requested before the new effects are queued.
     */
    private void applyStateChanges(
        EditState oldState,
        EditState newState,
        ConfirmState confirmState,
        ViewState viewState) {

        if (oldState.selectedIndex != newState.selectedIndex) {
            onIndexChanged(newState.selectedIndex);
        }
        if (oldState.showing != newState.showing) {
            setPreviewShown(newState.showing);
        }
        if (oldState.locked != newState.locked) {
            setLocked(newState.locked);
        }

        // Compared by reference: a new CropRect with equal edges still triggers applyCrop, while
        // the same object again does not.
        if (oldState.cropRect != newState.cropRect) {
            applyCrop(newState.cropRect);
        }
        // Strings are compared by reference: a new String with the same text still triggers
        // setImagePath.
        if (oldState.imagePath != newState.imagePath) {
            setImagePath(newState.imagePath);
        }
        // A save starts only when the callback object changes, so a state that keeps the same
        // callback never saves twice.
        if (oldState.pendingSave != newState.pendingSave) {
            // The image is cut square only when the square ratio is on and the confirm screen is
            // not shown.
            boolean square = viewState.squareRatio && !confirmState.visible;
            saveImage(newState.pendingSave, square);
        }

        // Each effect edit in the reducer yields a new array, which triggers the filter rebuild
        // and the three UI refreshes.
        if (oldState.effects != newState.effects) {
            applyEffects(newState.effects);
            updateMenuList(newState.effects);
            updatePowerText(newState.effects);
            updatePowerScroll(newState.effects);
        }
    }

    private void setImagePath(String path) {
        cameraController.setImagePath(path);
    }

    private void setPreviewShown(boolean isShown) {
        if (isShown) {
            cameraController.startPreview();
        } else {
            cameraController.pausePreview();
        }
    }

    private void updateMenuList(EffectState[] effects) {
        // Iterates over the menu's items, not the effects. This assumes effects has at least as
        // many entries as ConfirmBottomMenuView.ICON_RES.
        for(int i = 0; i < ConfirmBottomMenuView.ICON_RES.length; ++i) {
            menuList.setItemSelected(i, effects[i].enabled);
        }
    }

    private void setLocked(boolean isLocked) {
        cameraController.setLocked(isLocked);
    }

    /**
     * Shows only the LUT slot's power as a rounded percent: 0.9 gives 90.5, truncated to 90 and
     * shown as +90%; 0.05 gives 5.5, shown as +05%.
     */
    private void updatePowerText(EffectState[] effects) {
        final int POWER_MAX = 100;
        int percent = (int) (effects[0].power * POWER_MAX + 0.5);
        powerText.setText(String.format(Locale.ENGLISH, "+%02d%%", percent));
    }

    private void updatePowerScroll(EffectState[] effects) {
        // The scroll also follows the LUT slot only; the other slots' powers are not shown here.
        powerScroll.setPower(effects[0].power);
    }

    /**
     * Runs as a queued task rather than directly, so the filter list is changed inside the camera
     * controller's task queue, and a render is requested only after the change.
     */
    private void applyEffects(final EffectState[] effects) {
        // The task captures this array; the reducer clones instead of writing into an existing
        // array, so it still holds this change's values when the task runs.
        cameraController.enqueue(new com.app.store.Observer<Boolean>() {
            @Override
            public Boolean get() {
                GPUImageFilterGroup gpuItem = cameraController.getFilterGroup();
                // The list is edited in place, so positions shift as filters are added or removed
                // below.
                List<GPUImageFilter> filterList = gpuItem.getFilters();

                // Slot 0 adjusts the existing first filter in place and is never added or removed
                // here. If the first filter is not a lookup filter, the LUT power is skipped.
                if (filterList.size() > 0 &&
                    filterList.get(0) instanceof GPUImageLookupFilter) {
                    // Only slot 0's power is used in this task; its enabled flag is not read.
                    GPUImageLookupFilter lut = (GPUImageLookupFilter) filterList.get(0);
                    lut.setIntensity(effects[0].power);
                }

                // filterIndex is the next list position to match; positions before it hold the
                // filters of the enabled slots already handled, in slot order. Example: list [LUT,
                // brightness, sharpen] with slots 1 and 2 enabled and 3 disabled: brightness is
                // adjusted at 1, a contrast filter is inserted at 2, and sharpen, now at 3, is
                // destroyed and removed.
                int filterIndex = 1;
                // Slots 1 to 6 are matched by number, so these branches follow EffectType's order.
                for(int i = 1; i < effects.length; ++i) {
                    boolean enabled = effects[i].enabled;
                    float power = effects[i].power;

                    if (1 == i) {
                        if (filterIndex < filterList.size() &&
                            filterList.get(filterIndex) instanceof GPUImageBrightnessFilter) {
                            if (enabled) {
                                GPUImageBrightnessFilter f = (GPUImageBrightnessFilter) filterList.get(filterIndex);
                                // Brightness uses half the power, so 0.6 gives 0.3.
                                f.setBrightness(power * 0.5f);
                                ++filterIndex;
                            } else {
                                // When disabled, destroy() is called on the filter before it is removed.
                                // filterIndex stays put because the next filter shifts into this
                                // position.
                                filterList.get(filterIndex).destroy();
                                filterList.remove(filterIndex);
                            }
                        } else {
                            // Reached when the list has ended or holds another filter type here; a
                            // disabled slot then changes nothing and filterIndex stays.
                            if (enabled) {
                                GPUImageBrightnessFilter f = new GPUImageBrightnessFilter();
                                f.setBrightness(power * 0.5f);
                                // init() is called on each new filter before it joins the list.
                                f.init();
                                // Inserted at filterIndex so it lands after the filters of earlier
                                // slots and before those of later ones.
                                filterList.add(filterIndex, f);
                                ++filterIndex;
                            }
                        }
                    } else if (2 == i) {
                        if (filterIndex < filterList.size() &&
                            filterList.get(filterIndex) instanceof GPUImageContrastFilter) {
                            if (enabled) {
                                GPUImageContrastFilter f = (GPUImageContrastFilter) filterList.get(filterIndex);
                                // Contrast starts from 1.0 and adds half the power, so 0.4 gives
                                // 1.2.
                                f.setContrast(1.0f + power * 0.5f);
                                ++filterIndex;
                            } else {
                                filterList.get(filterIndex).destroy();
                                filterList.remove(filterIndex);
                            }
                        } else {
                            if (enabled) {
                                GPUImageContrastFilter f = new GPUImageContrastFilter();
                                f.setContrast(1.0f + power * 0.5f);
                                f.init();
                                filterList.add(filterIndex, f);
                                ++filterIndex;
                            }
                        }
                    } else if (3 == i) {
                        if (filterIndex < filterList.size() &&
                            filterList.get(filterIndex) instanceof GPUImageSharpenFilter) {
                            if (enabled) {
                                GPUImageSharpenFilter f = (GPUImageSharpenFilter) filterList.get(filterIndex);
                                // Sharpness is twice the power, so 0.5 gives 1.0.
                                f.setSharpness(power * 2.0f);
                                ++filterIndex;
                            } else {
                                filterList.get(filterIndex).destroy();
                                filterList.remove(filterIndex);
                            }
                        } else {
                            if (enabled) {
                                GPUImageSharpenFilter f = new GPUImageSharpenFilter();
                                f.setSharpness(power * 2.0f);
                                f.init();
                                filterList.add(filterIndex, f);
                                ++filterIndex;
                            }
                        }
                    } else if (4 == i) {
                        if (filterIndex < filterList.size() &&
                            filterList.get(filterIndex) instanceof GPUImageHighlightShadowFilter) {
                            if (enabled) {
                                GPUImageHighlightShadowFilter gpuEffect = (GPUImageHighlightShadowFilter) filterList.get(filterIndex);
                                // Highlights fall as power rises, so 0.3 gives 0.7.
                                gpuEffect.setHighlights(1.0f - power);
                                // The filter may be one that slot 5 made alone; its shadow goes
                                // back to none so it is not applied twice.
                                gpuEffect.setShadows(0.0f);
                                ++filterIndex;
                            } else {
                                // A disabled slot 4 also removes a highlight and shadow filter
                                // that slot 5 made alone; slot 5 then inserts a fresh one unless
                                // another such filter follows.
                                filterList.get(filterIndex).destroy();
                                filterList.remove(filterIndex);
                            }
                        } else {
                            if (enabled) {
                                GPUImageHighlightShadowFilter gpuEffect = new GPUImageHighlightShadowFilter();
                                // Only highlights is set on a new filter here; the shadow value is
                                // left as the filter sets it.
                                gpuEffect.setHighlights(1.0f - power);
                                gpuEffect.init();
                                filterList.add(filterIndex, gpuEffect);
                                ++filterIndex;
                            }
                        }
                    } else if (5 == i) {
                        // Slots 4 and 5 both match the highlight and shadow filter. They are told
                        // apart only by position, so an enabled slot 4 takes the first one, and
                        // slot 5 the one after it.
                        if (filterIndex < filterList.size() &&
                            filterList.get(filterIndex) instanceof GPUImageHighlightShadowFilter) {
                            if (enabled) {
                                GPUImageHighlightShadowFilter gpuEffect = (GPUImageHighlightShadowFilter) filterList.get(filterIndex);
                                // Shadow takes half the power, so 0.6 gives 0.3.
                                gpuEffect.setShadows(0.0f + power * 0.5f);
                                ++filterIndex;
                            } else {
                                filterList.get(filterIndex).destroy();
                                filterList.remove(filterIndex);
                            }
                        } else {
                            if (enabled) {
                                GPUImageHighlightShadowFilter gpuEffect = new GPUImageHighlightShadowFilter();
                                gpuEffect.setShadows(0.0f + power * 0.5f);
                                gpuEffect.init();
                                filterList.add(filterIndex, gpuEffect);
                                ++filterIndex;
                            }
                        }
                    } else if (6 == i) {
                        if (filterIndex < filterList.size() &&
                            filterList.get(filterIndex) instanceof GPUImageSaturationFilter) {
                            if (enabled) {
                                GPUImageSaturationFilter f = (GPUImageSaturationFilter) filterList.get(filterIndex);
                                // Saturation starts from 1.0 and adds half the power, so 0.6 gives
                                // 1.3.
                                f.setSaturation(1.0f + power * 0.5f);
                                ++filterIndex;
                            } else {
                                filterList.get(filterIndex).destroy();
                                filterList.remove(filterIndex);
                            }
                        } else {
                            if (enabled) {
                                GPUImageSaturationFilter f = new GPUImageSaturationFilter();
                                f.setSaturation(1.0f + power * 0.5f);
                                f.init();
                                filterList.add(filterIndex, f);
                                ++filterIndex;
                            }
                        }
                    }
                }

                // The group's merged list is rebuilt from the edited filter list, and its current
                // output size is passed again so the changed chain is sized before the render
                // request.
                gpuItem.updateMergedFilters();
                gpuItem.onOutputSizeChanged(gpuItem.getOutputWidth(), gpuItem.getOutputHeight());
                cameraController.requestRender();
                return true;
            }
        });
    }
}
