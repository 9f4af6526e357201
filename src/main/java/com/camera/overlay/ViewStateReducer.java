/*
 * Derives each new ViewState from the previous one and an action. One helper per field returns
 * either a value taken from the action or the old value unchanged. Each helper sees the old state
 * only, so fields never depend on one another within a single reduce. Crop events set three fields
 * at once: the raw crop rect, the centered square preview and the button margin.
 */
package com.camera.overlay;

import android.graphics.Rect;

import java.util.concurrent.TimeUnit;

import com.app.store.Action;
import com.app.store.Reducer;
import com.app.editor.EditorController.EditorAction;
import com.camera.settings.RatioSettings;
import com.camera.settings.SettingsEvent;
import com.dorronia.pinkeye.util.DensityUtil;
import com.ui.util.AspectRatioUtil;

public class ViewStateReducer extends Reducer<ViewState> {

    public ViewStateReducer() {
        super(new ViewState());
    }

    private Rect cropRectFor(ViewState state, Action action) {
        if (action instanceof CropRectEvent) {
            return ((CropRectEvent) action).bounds;
        }
        return state.cropRect;
    }

    /**
     * A SettingsEvent replaces the flag with the persisted value, while CHANGE_RATIO flips the
     * current one.
     */
    private boolean squareFor(ViewState state, Action action) {
        if (ViewAction.CHANGE_RATIO == action) {
            return !state.squareRatio;
        }
        if (action instanceof SettingsEvent) {
            RatioSettings settings = ((SettingsEvent) action).settings;
            return settings.square;
        }
        return state.squareRatio;
    }

    private boolean timerOnFor(ViewState state, Action action) {
        if (ViewAction.CHANGE_TIMER == action) {
            return !state.timerOn;
        }
        return state.timerOn;
    }

    private boolean flashOnFor(ViewState state, Action action) {
        if (ViewAction.CHANGE_FLASH == action) {
            return !state.flashOn;
        }
        return state.flashOn;
    }

    /**
     * Toggling the timer, clearing it, pausing the activity or moving to the gallery all reset the
     * start time to zero. A TimerEvent sets it to the event time.
     */
    private long timerMillisFor(ViewState state, Action action) {
        if (action instanceof TimerEvent) {
            return ((TimerEvent)action).time;
        } else if (ViewAction.TIMER_CLEAR == action
                || ViewAction.CHANGE_TIMER == action
                || EditorAction.ACTIVITY_PAUSE == action
                || EditorAction.MOVE_TO_GALLERY == action) {
            return 0;
        }
        return state.timerMillis;
    }

    private String timerTextFor(ViewState state, Action action) {
        if (action instanceof CountdownEvent) {
            // Seconds left in a five-second countdown, rounded up. For example, timerMillis 10000
            // and now 11200 leave 5000 - 1200 = 3800 ms, and (3800 + 999) / 1000 = 4. From now
            // 15000 onward, max clamps the remainder to 0, giving "0".
            long millisUntilFinished = Math.max(0,
                    TimeUnit.SECONDS.toMillis(5)
                            - (((CountdownEvent)action).now - state.timerMillis)
            );
            return String.valueOf((millisUntilFinished + 999) / 1000);
        }
        return state.timerText;
    }

    private int topMarginFor(ViewState state, Action action) {
        if (action instanceof CropRectEvent) {
            Rect rect = AspectRatioUtil.cropToRatio(((CropRectEvent)action).bounds, 1, 1);
            // Centers a 40dp-tall button row vertically in the band above the square. For example,
            // with square top 300 and dpToPx(40) returning 120, the margin is (300 - 120) / 2 =
            // 90.
            return (rect.top - DensityUtil.dpToPx(40)) / 2;
        }
        return state.topMargin;
    }

    private Rect previewRectFor(ViewState state, Action action) {
        if (action instanceof CropRectEvent) {
            return AspectRatioUtil.cropToRatio(((CropRectEvent)action).bounds, 1, 1);
        }
        return state.previewRect;
    }

    @Override
    public ViewState reduce(ViewState state, Action action) {
        // A new object is returned even for actions no helper handles, so observers see a fresh
        // instance holding equal values.
        return new ViewState(
                cropRectFor(state, action),
                squareFor(state, action),
                timerOnFor(state, action),
                flashOnFor(state, action),
                timerMillisFor(state, action),
                timerTextFor(state, action),
                topMarginFor(state, action),
                previewRectFor(state, action)
        );
    }

    /**
     * Only CHANGE_RATIO, CHANGE_TIMER, CHANGE_FLASH and TIMER_CLEAR are matched by the helpers in
     * this reducer.
     */
    public enum ViewAction implements Action {
        CHANGE_RATIO,
        CHANGE_TIMER,
        CHANGE_FLASH,
        TIMER_UPDATE,
        TIMER_CLEAR,
        SWIPE_LEFT,
        SWIPE_RIGHT,
    }
}
