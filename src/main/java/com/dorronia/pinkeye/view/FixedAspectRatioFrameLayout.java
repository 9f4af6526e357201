/*
 * A FrameLayout that sizes itself to a fixed width:height ratio, read from layout attributes with
 * a default of 4:3. During measure it takes the largest box of that ratio that fits in the offered
 * width and height, then measures its children exactly to that box.
 */
package com.dorronia.pinkeye.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorronia.pinkeye.Styleables;

public class FixedAspectRatioFrameLayout extends FrameLayout {
    /**
     * These defaults also apply when the layout is built in code, since that constructor does not
     * read attributes.
     */
    private int ratioWidth = 4, ratioHeight = 3;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.FixedAspectRatioAttrs.FixedAspectRatioFrameLayout);

        // The styleable's entries 0 and 1 hold the width and height parts. Both must be non-zero,
        // because onMeasure divides by each of them.
        ratioWidth = ta.getInt(0, 4);
        ratioHeight = ta.getInt(1, 3);

        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The layout fits by width first and falls back to height. With 4:3, a width of 1080 and a
        // height of 1920 give h = 810, which fits, so the box is 1080x810. With a height of 600, h
        // = 810 is too tall, so h = 600 and w = 4 * 600 / 3 = 800. Integer division truncates.
        int w = width, h = ratioHeight * width / ratioWidth;
        if (h > height) {
            h = height;
            w = ratioWidth * height / ratioHeight;
        }
        // getSize ignores the incoming modes, and both dimensions are forced to EXACTLY, so
        // children are measured against this box alone.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    }
}
