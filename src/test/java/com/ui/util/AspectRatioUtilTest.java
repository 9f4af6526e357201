package com.ui.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioUtilTest {

    @Test
    public void cropTrimsTheWiderSideAndCentres() {
        // 1920 - 1080 = 840 rows are trimmed, 420 from each end.
        assertEquals(new Rect(0, 420, 1080, 1500),
                AspectRatioUtil.cropToRatio(new Rect(0, 0, 1080, 1920), 1, 1));
        assertEquals(new Rect(420, 0, 1500, 1080),
                AspectRatioUtil.cropToRatio(new Rect(0, 0, 1920, 1080), 1, 1));
        // Exact to the pixel: 1001 * 16 / 9 = 1779.
        assertEquals(new Rect(70, 0, 1849, 1001),
                AspectRatioUtil.cropToRatio(new Rect(0, 0, 1920, 1001), 16, 9));
        // Ratio terms larger than the rect still give a size.
        assertEquals(new Rect(56, 0, 944, 500),
                AspectRatioUtil.cropToRatio(new Rect(0, 0, 1000, 500), 1920, 1080));
        // Centred inside a rect away from the origin.
        assertEquals(new Rect(100, 620, 1180, 1700),
                AspectRatioUtil.cropToRatio(new Rect(100, 200, 1180, 2120), 1, 1));
    }
}
