package com.dorronia.pinkeye;

/**
 * Styleable arrays read by the custom views, taken from the ones aapt builds from attrs.xml.
 */
public final class Styleables {
    /**
     * Only the array is kept here, and the view reads its entries by index.
     */
    public static final class FixedAspectRatioAttrs {
        // Index 0 is the width attribute and index 1 the height, as FixedAspectRatioFrameLayout reads them.
        public static final int[] FixedAspectRatioFrameLayout = R.styleable.FixedAspectRatioFrameLayout;
    }
}
