/*
 * Drives the camera screen end to end on the harness device, which has back camera 0, front camera
 * 1 and granted permissions. The tests act through clicks, drags and touches. They read results
 * from widgets, the shadow camera, the store and the lookup filter at the head of the filter
 * group. The chosen filter is identified by the strip highlight together with one pixel of its
 * table. Work that finishes on other threads is awaited with the harness's idle-and-sleep loop;
 * effects that stay on the main thread need only idle.
 */
package com.dorronia.pinkeye;

import static com.dorronia.pinkeye.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.editor.EditorMode;
import com.dorronia.pinkeye.activity.MainActivity;
import com.dorronia.pinkeye.filter.FilterCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera screen's jobs, driven as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.QUALIFIERS)
public class MainActivityCameraTest {
    // The placeholder tables are solid colours: these are the back tables of filters 0, 1, 3, 10 and the front one of 0.
    private static final int BACK_0 = 0xFFF8BBD0;
    private static final int BACK_1 = 0xFFF48FB1;
    private static final int BACK_3 = 0xFFFF8A65;
    private static final int BACK_10 = 0xFF616161;
    private static final int FRONT_0 = 0xFFFCE4EC;

    /**
     * Checks that only item index shows its highlight mark in the strip and that the current
     * lookup table matches the expected colour.
     */
    private static void assertSelected(MainActivity activity, int index, int color) throws Exception {
        ViewGroup strip = activity.findViewById(R.id.filter_list);
        for (int i = 0; i < strip.getChildCount(); ++i) {
            View mark = strip.getChildAt(i).findViewById(R.id.filter_item_selected_view);
            assertEquals("highlight of " + i, i == index ? View.VISIBLE : View.GONE, mark.getVisibility());
        }
        // Each table is a single colour, so its pixel at (0, 0) is enough to tell which table is
        // loaded.
        assertEquals(color, lut(activity).table.getPixel(0, 0));
    }

    @Test
    public void startsOnTheCameraWithFilterZero() throws Exception {
        MainActivity activity = start();

        assertEquals(EditorMode.MODE_CAMERA, store(activity).source.get().mode);
        // Id 0 is the back camera that the harness adds first.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera(activity)).isPreviewing());
        ViewGroup strip = activity.findViewById(R.id.filter_list);
        // The strip holds 11 filters, indices 0 to 10, with "Noir" last.
        assertEquals(11, strip.getChildCount());
        assertEquals("Noir", ((TextView) strip.getChildAt(10).findViewById(R.id.filter_item_text_view)).getText().toString());
        assertSelected(activity, 0, BACK_0);
        // The filter's intensity of 0.9 matches the "90%" label and the edit state's default power
        // for slot 0.
        assertEquals(0.9f, lut(activity).intensity, 0f);
        assertEquals("90%", ((TextView) activity.findViewById(R.id.main_filter_power_text_view)).getText().toString());
    }

    @Test
    public void tappingTheStripSelectsAFilterOrTogglesTheSlider() throws Exception {
        MainActivity activity = start();
        ViewGroup strip = activity.findViewById(R.id.filter_list);
        View slider = activity.findViewById(R.id.main_filter_power_view);

        strip.getChildAt(3).performClick();
        // idle runs the click's main-thread work before the highlight and table are read.
        idle();
        assertSelected(activity, 3, BACK_3);
        // The intensity arrives later than the highlight, so it is awaited; the expected value is
        // whatever FilterCatalog.powerFor(3, false) returns.
        await(() -> lut(activity).intensity == FilterCatalog.powerFor(3, false));

        // Tapping the item that is already selected toggles the slider instead of selecting it
        // again.
        strip.getChildAt(3).performClick();
        assertEquals(View.GONE, slider.getVisibility());
        strip.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, slider.getVisibility());
    }

    @Test
    public void swipingMovesAroundTheRingOfFilters() throws Exception {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        // Between the focus area (the top 400 dp) and the controls.
        float y = 415 * 3;

        // A right-to-left drag moves to the next filter, from 0 to 1.
        drag(root, 900, y, 100, y, 100);
        assertSelected(activity, 1, BACK_1);
        // Two left-to-right drags go from 1 to 0 and then wrap round the ring to 10.
        drag(root, 100, y, 900, y, 100);
        drag(root, 100, y, 900, y, 100);
        assertSelected(activity, 10, BACK_10);
    }

    @Test
    public void theMainSliderSetsTheFilterPower() throws Exception {
        MainActivity activity = start();

        // The track runs between 25 dp paddings, so its middle is the middle of the view.
        touch(activity.findViewById(R.id.main_filter_power_view), 0.5f, 0.5f);

        // The 0.01 tolerance allows for the touch landing at a fractional pixel on the track.
        assertEquals(0.5f, store(activity).editReducer.source.get().effects[0].power, 0.01f);
        await(() -> Math.abs(lut(activity).intensity - 0.5f) < 0.01f);
        assertEquals("50%", ((TextView) activity.findViewById(R.id.main_filter_power_text_view)).getText().toString());
    }

    @Test
    public void cameraControlsSwitchRatioTimerAndFlash() throws Exception {
        MainActivity activity = start();
        android.widget.ImageView ratio = activity.findViewById(R.id.ratio_btn);
        View timer = activity.findViewById(R.id.timer_btn);
        View flash = activity.findViewById(R.id.flash_btn);
        View curtain = activity.findViewById(R.id.white_curtain_top);

        ratio.performClick();
        assertEquals(View.VISIBLE, curtain.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.white_curtain_bottom).getVisibility());
        assertEquals(R.drawable.take_btn_ratio_02, shadowOf(ratio.getDrawable()).getCreatedFromResId());
        // The 1:1 ratio is remembered for the next start.
        MainActivity restarted = start();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.white_curtain_top).getVisibility());
        // Toggling back in the restarted activity stores the normal ratio too, so a third start
        // shows no curtain.
        restarted.findViewById(R.id.ratio_btn).performClick();
        assertEquals(View.GONE, restarted.findViewById(R.id.white_curtain_top).getVisibility());
        assertEquals(View.GONE, start().findViewById(R.id.white_curtain_top).getVisibility());

        // These clicks use the first activity's views: the first press of each turns it on at full
        // alpha, and the second turns it off at 0.5.
        timer.performClick();
        flash.performClick();
        assertEquals(1f, timer.getAlpha(), 0f);
        assertEquals(1f, flash.getAlpha(), 0f);
        timer.performClick();
        flash.performClick();
        assertEquals(0.5f, timer.getAlpha(), 0f);
        assertEquals(0.5f, flash.getAlpha(), 0f);
    }

    @Test
    public void switchingCameraOpensTheOtherWithItsTable() throws Exception {
        MainActivity activity = start();
        Camera back = camera(activity);
        View curtain = activity.findViewById(R.id.camera_change_curtain_view);

        activity.findViewById(R.id.camera_change_btn).performClick();
        // The curtain covers the preview while the cameras switch and is awaited until it is gone
        // again.
        assertEquals(View.VISIBLE, curtain.getVisibility());
        await(() -> curtain.getVisibility() == View.GONE);

        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera(activity)).isPreviewing());
        // The front camera gets its own table for filter 0.
        assertEquals(FRONT_0, lut(activity).table.getPixel(0, 0));
    }

    @Test
    public void tappingThePreviewFocusesThere() throws Exception {
        MainActivity activity = start();
        Camera camera = camera(activity);
        Camera.Parameters params = camera.getParameters();
        // One focus area is made available in the shadow camera's parameters before the tap.
        shadowOf(params).setMaxNumFocusAreas(1);
        camera.setParameters(params);
        View focus = activity.findViewById(R.id.camera_focus_view);

        // The tap lands at the horizontal centre, 10% down the focus view.
        touch(focus, 0.5f, 0.1f);

        assertFalse(focus.willNotDraw());
        // Near the top centre of the portrait screen is the middle of the camera's right edge.
        assertEquals(new android.graphics.Rect(799, -1, 801, 1), camera.getParameters().getFocusAreas().get(0).rect);
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera.getParameters().getFocusMode());
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        // A tap in the corner keeps the area inside the camera's -1000..1000.
        touch(focus, 0f, 0f);
        // The corner tap gives a 2×2 square around (999, -999), whose edges sit exactly on 1000
        // and -1000.
        assertEquals(new android.graphics.Rect(998, -1000, 1000, -998), camera.getParameters().getFocusAreas().get(0).rect);
    }

    @Test
    public void theLutControlReloadsTheFilterList() throws Exception {
        // Tables loaded by an earlier test are dropped, so the load that onCreate starts can be seen to land.
        java.lang.reflect.Field loaded = FilterCatalog.class.getDeclaredField("backBitmaps");
        loaded.setAccessible(true);
        // Clearing the static cache forces the tables to be loaded again, so the load can be
        // observed.
        loaded.set(null, null);
        MainActivity activity = start();
        ViewGroup strip = activity.findViewById(R.id.filter_list);
        // The load finishes off the main thread, so it is awaited before the tables object is
        // captured for comparison.
        await(() -> field(FilterCatalog.class, "backBitmaps") != null);
        Object tables = field(FilterCatalog.class, "backBitmaps");
        View first = strip.getChildAt(0);

        click(activity, "LUT");

        // The reload is complete only when a different tables object exists and the strip has
        // rebuilt its first child.
        await(() -> field(FilterCatalog.class, "backBitmaps") != tables && strip.getChildAt(0) != first);
        assertEquals(11, strip.getChildCount());
    }

    @Test
    public void pauseReleasesTheCameraAndClearsTheCountdown() throws Exception {
        ActivityController<MainActivity> app = launch(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = app.get();
        Camera camera = camera(activity);
        View countdown = activity.findViewById(R.id.timer_text_view);
        // With the timer on, pressing take starts the countdown instead of taking the picture at
        // once.
        activity.findViewById(R.id.timer_btn).performClick();
        activity.findViewById(R.id.take_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, countdown.getVisibility());

        app.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(View.GONE, countdown.getVisibility());

        app.resume();
        // Resuming opens a new Camera object and starts its preview again.
        assertNotSame(camera, camera(activity));
        assertTrue(shadowOf(camera(activity)).isPreviewing());
        // With a frame to save, the cleared countdown still takes no picture.
        frame(activity);
        // Running the clock 6000 ms covers the countdown window, and the short sleep gives a
        // background save time to surface; no picture appears, so the cleared countdown took none.
        idle(6000);
        Thread.sleep(200);
        assertEquals(0, pictures().size());
    }
}
