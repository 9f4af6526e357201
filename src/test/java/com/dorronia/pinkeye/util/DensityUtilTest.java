package com.dorronia.pinkeye.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilTest {

    /**
     * The density must not be whole for the rounding to show; 420dpi gives 2.625 px per dp.
     */
    @Test
    @Config(qualifiers = "420dpi")
    public void intOverloadRoundsLikeTheFloatOne() {
        // 25dp is 65.625px and 1dp 2.625px at 420dpi; dividing in integers would give 65 and 2.
        assertEquals(66, DensityUtil.dpToPx(25));
        assertEquals(3, DensityUtil.dpToPx(1));
    }
}
