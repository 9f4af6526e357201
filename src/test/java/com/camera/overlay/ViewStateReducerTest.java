/*
 * Checks the camera view-state reducer on its own, with no controller involved; each dispatch
 * returns the new ViewState. The tests cover the countdown text derived from the timer start and
 * the current time, and which actions stop the timer. They also cover how a ratio toggle differs
 * from a stored setting, and the geometry derived from a crop rect.
 */
package com.camera.overlay;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.app.editor.EditorController.EditorAction;
import com.app.store.Action;
import com.camera.overlay.ViewStateReducer.ViewAction;
import com.camera.settings.RatioSettings;
import com.camera.settings.SettingsEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewStateReducerTest {

    @Test
    public void countdownRoundsUpToWholeSecondsAndStopsAtZero() {
        ViewStateReducer reducer = new ViewStateReducer();
        reducer.dispatch(new TimerEvent(10000));
        // From the start at 10000, the values fit a 5000 ms window with the remaining time rounded
        // up. At 10000, 5000 ms is "5"; at 12300, 2700 ms is "3"; at 14999, 1 ms is "1".
        assertEquals("5", reducer.dispatch(new CountdownEvent(10000)).timerText);
        assertEquals("3", reducer.dispatch(new CountdownEvent(12300)).timerText);
        assertEquals("1", reducer.dispatch(new CountdownEvent(14999)).timerText);
        assertEquals("0", reducer.dispatch(new CountdownEvent(15000)).timerText);
        // Past the end of the window the text stays at "0" rather than going negative.
        assertEquals("0", reducer.dispatch(new CountdownEvent(30000)).timerText);
    }

    @Test
    public void leavingTogglingOrClearingTheTimerStopsTheCountdown() {
        ViewStateReducer reducer = new ViewStateReducer();
        // CHANGE_TIMER is one of the stops, so toggling the timer while a countdown runs also
        // stops it.
        Action[] stops = {ViewAction.TIMER_CLEAR, ViewAction.CHANGE_TIMER,
                EditorAction.ACTIVITY_PAUSE, EditorAction.MOVE_TO_GALLERY};
        for (Action stop : stops) {
            // The timer is restarted on each round so that every stop is tested against a running
            // countdown.
            reducer.dispatch(new TimerEvent(10000));
            // Other actions keep the start time running.
            assertEquals(10000, reducer.dispatch(ViewAction.CHANGE_FLASH).timerMillis);
            assertEquals(stop.toString(), 0, reducer.dispatch(stop).timerMillis);
        }
    }

    @Test
    public void changeRatioTogglesWhereStoredSettingsReplace() {
        ViewStateReducer reducer = new ViewStateReducer();
        // A fresh reducer starts non-square, so the toggle gives true.
        assertEquals(true, reducer.dispatch(ViewAction.CHANGE_RATIO).squareRatio);
        // The stored setting replaces the value; a toggle would have turned true into false.
        assertEquals(true, reducer.dispatch(new SettingsEvent(new RatioSettings(true))).squareRatio);
        assertEquals(false, reducer.dispatch(ViewAction.CHANGE_RATIO).squareRatio);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void cropRectGivesTheSquarePreviewAndCentresTheButtonsAboveIt() {
        Rect bounds = new Rect(0, 0, 1080, 1920);
        ViewState state = new ViewStateReducer().dispatch(new CropRectEvent(bounds));
        assertEquals(bounds, state.cropRect);
        // The preview is a 1080 px square centred vertically: its top is (1920 - 1080) / 2 = 420
        // and its bottom is 420 + 1080 = 1500.
        assertEquals(new Rect(0, 420, 1080, 1500), state.previewRect);
        // 40dp is 120px at 480dpi: (420 - 120) / 2.
        assertEquals(150, state.topMargin);
    }
}
