package com.dorronia.pinkeye.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerScrollViewTest {

    /** Lays the view out away from the parent's origin, where parent coordinates would put the thumb outside, and gives the last circle drawn. */
    private static float[] thumbCentre(View view) {
        // This gives a 600x100 box at (200,200). Its own centre is (300,50), while in the parent's
        // coordinates it would be (500,250).
        view.layout(200, 200, 800, 300);
        final float[] centre = new float[2];
        // The canvas records only circles, and the last one wins, so the thumb must be the last
        // circle drawn.
        view.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                centre[0] = cx;
                centre[1] = cy;
            }
        });
        return centre;
    }

    @Test
    public void thumbIsDrawnInsideTheViewWhereverItSitsInItsParent() {
        // At power 0 the thumb sits at the middle of the view's own 600x100 box.
        float[] centre = thumbCentre(new PowerScrollView(RuntimeEnvironment.getApplication()));
        assertEquals(300f, centre[0], 0f);
        assertEquals(50f, centre[1], 0f);

        // The main slider at 0.5 sits at the middle of its track, and so of the view.
        MainPowerScrollView main = new MainPowerScrollView(RuntimeEnvironment.getApplication());
        // For the main slider 0.5 is mid-track, while the base slider is centred at 0.
        main.setPower(0.5f);
        centre = thumbCentre(main);
        assertEquals(300f, centre[0], 0f);
        assertEquals(50f, centre[1], 0f);
    }
}
