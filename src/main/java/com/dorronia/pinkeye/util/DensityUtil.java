package com.dorronia.pinkeye.util;

import android.util.DisplayMetrics;

import com.dorronia.pinkeye.PinkEyeApp;

public class DensityUtil {
    /**
     * Float overload: scales dp by densityDpi over DENSITY_DEFAULT (160), e.g. 1.5dp at 480dpi
     * gives 4.5, rounded to 5px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * PinkEyeApp.getInstance().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    // The product is a float, so the result rounds like the float overload.
    public static int dpToPx(int dp) {
        return Math.round((float) dp * PinkEyeApp.getInstance().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
