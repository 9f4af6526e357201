/*
 * Measures FixedAspectRatioFrameLayout with an exact width and an at-most height to check both
 * ways it sizes itself. With the ratio from activity_main's attributes, the width is kept and the
 * height is derived from it. With no attributes, the default 4:3 would need more height than
 * allowed, so the height is kept and the width is derived from it.
 */
package com.dorronia.pinkeye.view;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;

import com.dorronia.pinkeye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FixedAspectRatioFrameLayoutTest {

    /**
     * An exact width with an at-most height lets the layout shorten the height, or shrink the
     * width when the derived height would overflow.
     */
    private static void measure(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Test
    public void layoutAttributesSetTheRatioAndWidthFitsFirst() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_main, null);
        View wrap = root.findViewById(R.id.surface_wrap);
        // The layout asks for 3:4, so a 1080 width gives 1440 when that fits.
        measure(wrap, 1080, 1920);
        assertEquals(1080, wrap.getMeasuredWidth());
        assertEquals(1440, wrap.getMeasuredHeight());
    }

    @Test
    public void withoutAttributesItIsFourByThreeAndHeightLimitsTheWidth() {
        FixedAspectRatioFrameLayout layout = new FixedAspectRatioFrameLayout(RuntimeEnvironment.getApplication());
        // 4:3 at width 1080 would need 810, more than 600, so the height decides.
        measure(layout, 1080, 600);
        // 600 × 4 / 3 = 800.
        assertEquals(800, layout.getMeasuredWidth());
        assertEquals(600, layout.getMeasuredHeight());
    }
}
