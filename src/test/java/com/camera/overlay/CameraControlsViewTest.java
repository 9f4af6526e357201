/*
 * Checks that the camera controls view redraws its parts as actions go through a real
 * EditorController: icons, curtains, alphas, countdown text and margins. The view is bound to the
 * controller's camera and confirm sources over an inflated activity_main layout. The view is only
 * constructed, so each check dispatches to the store and then reads the widgets. Icons are
 * identified by the resource id recorded by the drawable's shadow. The slider thumb colour is read
 * by drawing into a Canvas that records circle colours.
 */
package com.camera.overlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.editor.EditorController;
import com.app.editor.EditorController.EditorAction;
import com.app.store.Action;
import com.camera.overlay.ViewStateReducer.ViewAction;
import com.dorronia.pinkeye.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraControlsViewTest {
    private EditorController store;
    private View root;

    @Before
    public void setUp() {
        store = new EditorController();
        // The layout is inflated with no parent, so it is never laid out; thumbColour gives the
        // power view its size by hand.
        root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_main, null);
        // No reference to the view is kept; the test reaches its effects only through the widgets
        // under root.
        new CameraControlsView(store.cameraReducer.source, store.confirmReducer.source, root);
    }

    private View view(int id) {
        return root.findViewById(id);
    }

    private int iconOf(int id) {
        // Robolectric's drawable shadow records which resource created the icon, which identifies
        // the icon without comparing pixels.
        return shadowOf(((ImageButton) view(id)).getDrawable()).getCreatedFromResId();
    }

    // The last circle drawn is the power view's thumb.
    private int thumbColour() {
        final int[] colour = new int[1];
        View power = view(R.id.main_filter_power_view);
        // A 600×72 px layout gives the view bounds to draw into; an unlaid view has zero size.
        power.layout(0, 0, 600, 72);
        // Only drawCircle is overridden, and each call overwrites the recorded colour, so the
        // value left is that of the last circle drawn.
        power.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colour[0] = paint.getColor();
            }
        });
        return colour[0];
    }

    private void assertSquareLook(Action action, boolean square) {
        store.dispatch(action);
        int shown = square ? View.VISIBLE : View.GONE;
        // The action's name is used as the message so a failure shows which step of the sequence
        // broke.
        assertEquals(action.toString(), shown, view(R.id.white_curtain_top).getVisibility());
        assertEquals(shown, view(R.id.white_curtain_bottom).getVisibility());
        assertEquals(square ? R.drawable.take_btn_ratio_02 : R.drawable.take_btn_ratio_01, iconOf(R.id.ratio_btn));
        assertEquals(square ? R.drawable.take_btn_timer_dark : R.drawable.take_btn_timer, iconOf(R.id.timer_btn));
        assertEquals(square ? R.drawable.take_btn_flash_dark : R.drawable.take_btn_flash, iconOf(R.id.flash_btn));
        // The square look puts a dark thumb on the white curtain.
        assertEquals(square ? 0xff333333 : 0xffffffff, thumbColour());
    }

    @Test
    public void squareLookFollowsTheRatioOnlyWhileConfirmIsHidden() {
        // From the default ratio, CHANGE_RATIO switches the square look on.
        assertSquareLook(ViewAction.CHANGE_RATIO, true);
        // Showing confirm drops the square look and hides the ratio button, although the camera
        // ratio is still square.
        assertSquareLook(EditorAction.MOVE_TO_EDIT, false);
        assertEquals(View.GONE, view(R.id.ratio_btn).getVisibility());
        // Returning from edit hides confirm again, so the square look and the ratio button come
        // back.
        assertSquareLook(EditorAction.RETURN_FROM_EDIT, true);
        assertEquals(View.VISIBLE, view(R.id.ratio_btn).getVisibility());
        // Done only unlocks the controller; nothing flips, so the look stays.
        assertSquareLook(EditorAction.RETURN_FROM_EDIT_DONE, true);
        // A second toggle returns to the normal look.
        assertSquareLook(ViewAction.CHANGE_RATIO, false);
    }

    @Test
    public void timerAndFlashAreDimmedWhileOff() {
        View timer = view(R.id.timer_btn);
        View flash = view(R.id.flash_btn);
        // The first toggle turns the timer on, giving full alpha. The next CHANGE_TIMER turns it
        // off again, giving 0.5, while flash stays on until its own second toggle.
        store.dispatch(ViewAction.CHANGE_TIMER);
        assertEquals(1f, timer.getAlpha(), 0f);
        store.dispatch(ViewAction.CHANGE_FLASH);
        store.dispatch(ViewAction.CHANGE_TIMER);
        assertEquals(0.5f, timer.getAlpha(), 0f);
        assertEquals(1f, flash.getAlpha(), 0f);
        store.dispatch(ViewAction.CHANGE_FLASH);
        assertEquals(0.5f, flash.getAlpha(), 0f);
    }

    @Test
    public void countdownTextShowsOnlyWhileATimerRuns() {
        TextView text = (TextView) view(R.id.timer_text_view);
        store.dispatch(new TimerEvent(10000));
        // The timer starts at 10000. At 12300, 2700 ms of the countdown window are left, which
        // rounds up to "3"; the reducer test traces the same rounding.
        store.dispatch(new CountdownEvent(12300));
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("3", text.getText().toString());
        store.dispatch(ViewAction.TIMER_CLEAR);
        assertEquals(View.GONE, text.getVisibility());
    }

    @Test
    public void cropRectSizesTheCurtainsAndLowersTheButtons() {
        // The crop is 1080×1920, so a centred 1080 square leaves (1920 - 1080) / 2 = 420 px for
        // each curtain.
        store.dispatch(new CropRectEvent(new Rect(0, 0, 1080, 1920)));
        assertEquals(420, view(R.id.white_curtain_top).getLayoutParams().height);
        assertEquals(420, view(R.id.white_curtain_bottom).getLayoutParams().height);
        // (420 - 40dp) / 2 at the default 160dpi.
        for (int id : new int[] {R.id.ratio_btn, R.id.timer_btn, R.id.flash_btn}) {
            assertEquals(190, ((RelativeLayout.LayoutParams) view(id).getLayoutParams()).topMargin);
        }
    }
}
