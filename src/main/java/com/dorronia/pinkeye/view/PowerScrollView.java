/*
 * A horizontal slider with two modes. In positive-only mode power runs from 0 to 1 and fills from
 * the left end. Otherwise it runs from -1 to 1, 0 sits at the centre, and the fill extends from
 * the centre toward the thumb. Touch down and move map x to a clamped power, notify the listener
 * and redraw. setPower only stores the value and redraws.
 */
package com.dorronia.pinkeye.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorronia.pinkeye.util.DensityUtil;

public class PowerScrollView extends View {
    public interface PowerListener {
        public void onPowerChanged(float power);
    }

    private static int thumbRadiusDp = 8;
    private static int paddingDp = 25;
    /**
     * At 160 dpi a half-height of 1 gives a 2 px thick track.
     */
    private static int trackHalfHeightDp = 1;

    private int thumbRadius;
    private int horizontalPadding;
    private int trackHalfHeight;

    private Rect bounds;

    private float power = 0f;
    private PowerListener listener;
    private Paint foregroundPaint;
    private Paint backgroundPaint;
    /**
     * Defaults to the two-sided -1..1 mode.
     */
    private boolean positiveOnly;

    public PowerScrollView(Context context) {
        super(context);

        bounds = new Rect();
        foregroundPaint = new Paint();
        backgroundPaint = new Paint();
        positiveOnly = false;

        init();
    }

    public PowerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        bounds = new Rect();
        foregroundPaint = new Paint();
        backgroundPaint = new Paint();
        positiveOnly = false;

        init();
    }

    public PowerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bounds = new Rect();
        foregroundPaint = new Paint();
        backgroundPaint = new Paint();
        positiveOnly = false;

        init();
    }

    private void init() {
        thumbRadius = DensityUtil.dpToPx(thumbRadiusDp);
        horizontalPadding = DensityUtil.dpToPx(paddingDp);
        trackHalfHeight = DensityUtil.dpToPx(trackHalfHeightDp);

        foregroundPaint.setColor(0xff333333);
        backgroundPaint.setColor(0xffe1e1e1);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bounds are in the view's own coordinates, wherever it sits in its parent.
        int cx = bounds.centerX();
        // cx is the zero point of the two-sided mode.
        int cy = bounds.centerY();

        int sx, ex, sy, ey;
        sx = bounds.left + horizontalPadding;
        sy = cy - trackHalfHeight;
        ex = bounds.right - horizontalPadding;
        ey = cy + trackHalfHeight;

        canvas.drawRect(sx, sy, ex, ey, backgroundPaint);

        int x;
        // Positive-only mode maps power 0..1 from sx to ex, the same way as MainPowerScrollView.
        if (positiveOnly) {
            x = (int) (sx + (ex - sx) * power);
            canvas.drawRect(sx, sy, x, ey, foregroundPaint);
        } else {
            if (0f < power) {
                // With width 500 and padding 50, sx = 50, cx = 250 and ex = 450. Power 0.5 gives x
                // = 250 + 200 * 0.5 = 350; power -0.5 gives x = 250 + 200 * -0.5 = 150, and the
                // fill runs from x to cx.
                x = (int) (cx + (ex - cx) * power);
                canvas.drawRect(cx, sy, x, ey, foregroundPaint);
            } else if (0f > power) {
                x = (int) (cx + (cx - sx) * power);
                canvas.drawRect(x, sy, cx, ey, foregroundPaint);
            } else {
                // At exactly 0 there is no fill, and the thumb sits at the centre.
                x = cx;
            }
        }
        canvas.drawCircle(x, cy, thumbRadius, foregroundPaint);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bounds.set(0, 0, right - left, bottom - top);

        if (changed) {
            invalidate();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (MotionEvent.ACTION_DOWN == action || MotionEvent.ACTION_MOVE == action) {
            if (positiveOnly) {
                float p = (event.getX() - horizontalPadding) / (bounds.width() - horizontalPadding * 2);
                power = Math.min(1f, Math.max(0f, p));
            } else {
                // This is the inverse of the two-sided drawing map: x = 150 gives (100) * 2 / 400
                // - 1 = -0.5, and the centre x = 250 gives 0.
                float p = (event.getX() - horizontalPadding) * 2 / (bounds.width() - horizontalPadding * 2) - 1;
                power = Math.min(1f, Math.max(-1f, p));
            }
            if (null != listener) {
                listener.onPowerChanged(power);
            }

            invalidate();
        }

        return true;
    }

    /**
     * The stored power is kept when the mode changes; -0.5 in positive-only mode gives x = 50 +
     * 400 * -0.5 = -150, left of the track.
     */
    public void setIsPositiveOnly(boolean positiveOnly) {
        this.positiveOnly = positiveOnly;
        invalidate();
    }

    public void setListener(PowerListener listener) {
        this.listener = listener;
    }

    /**
     * The value is neither clamped nor reported to the listener; only touches call onPowerChanged.
     */
    public void setPower(float power) {
        this.power = power;
        invalidate();
    }
}
