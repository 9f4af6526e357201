package com.dorronia.pinkeye.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerScrollViewTest {

    @Test
    public void thumbIsDrawnInsideTheViewWhereverItSitsInItsParent() {
        PowerScrollView view = new PowerScrollView(RuntimeEnvironment.getApplication());
        // Away from the parent's origin, so parent coordinates would put the thumb outside.
        view.layout(200, 200, 800, 300);

        final float[] centre = new float[2];
        view.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                centre[0] = cx;
                centre[1] = cy;
            }
        });

        // At power 0 the thumb sits at the middle of the view's own 600x100 box.
        assertEquals(300f, centre[0], 0f);
        assertEquals(50f, centre[1], 0f);
    }
}
