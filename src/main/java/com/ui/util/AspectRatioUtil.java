package com.ui.util;

import android.graphics.Rect;

/**
 * Helper functions to help compute aspect ratios
 */
public class AspectRatioUtil {

    /**
     * Crops a {@link Rect} to a given ratio, by trimming the width or the height to match.
     * The result is centered inside the original bounds.
     *
     * @param rect the rect to crop
     * @param ratioWidth the width of the destination ratio
     * @param ratioHeight the height of the destination ratio
     * @return the cropped rect
     */
    public static Rect cropToRatio(Rect rect, int ratioWidth, int ratioHeight) {
        int width = 0;
        int height = 0;
        int translateX = 0;
        int translateY = 0;

        // Cross-multiplying compares the aspect ratios without floating point; the wider side gets
        // trimmed.
        if (rect.width() * ratioHeight > rect.height() * ratioWidth) {
            height = rect.height();
            // Multiplies before dividing, so ratio terms larger than the side still give a size.
            // For example, height 1001 with a 16:9 ratio gives 1001*16/9 = 1779.
            width = height * ratioWidth / ratioHeight;
            translateX = (rect.width() - width) / 2;
        } else {
            width = rect.width();
            height = width * ratioHeight / ratioWidth;
            translateY = (rect.height() - height) / 2;
        }
        translateX += rect.left;
        translateY += rect.top;
        return new Rect(translateX, translateY, translateX + width, translateY + height);
    }
}
