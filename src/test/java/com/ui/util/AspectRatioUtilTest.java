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
        assertEquals(new Rect(0, 420, 1080, 1500),
                AspectRatioUtil.cropToRatio(new Rect(0, 0, 1080, 1920), 1, 1));
        assertEquals(new Rect(420, 0, 1500, 1080),
                AspectRatioUtil.cropToRatio(new Rect(0, 0, 1920, 1080), 1, 1));
        // The side is truncated to whole ratio units first: 1001 / 9 * 16 = 1776.
        assertEquals(new Rect(72, 0, 1848, 1001),
                AspectRatioUtil.cropToRatio(new Rect(0, 0, 1920, 1001), 16, 9));
    }
}
