/*
 * A horizontal slider whose power runs from 0 at the left end of the track to 1 at the right end.
 * Touch down and move map the finger's x position to a clamped power, notify the listener and
 * redraw. setPower sets the value without clamping but also notifies the listener. Each draw
 * paints the track, the filled part up to the thumb, and the thumb. In the light theme an offset
 * shadow is drawn under both the track and the thumb.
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

public class MainPowerScrollView extends View {
    public interface PowerListener {
        public void onPowerChanged(float power);
    }

    /**
     * These sizes are in dp and are turned into pixels once, in init, at the display density at
     * that time.
     */
    private static int thumbRadiusDp = 8;
    private static int paddingDp = 25;
    /**
     * This dp size is rounded by dpToPx; at 160 dpi Math.round(0.5) gives a half-height of 1 px.
     */
    private static float trackHalfHeightDp = 0.5f;

    private int thumbRadius;
    private int horizontalPadding;
    private int trackHalfHeight;

    /**
     * Holds the view's own size, set in onLayout, with left and top always 0; it stays empty until
     * the first layout.
     */
    private Rect bounds;

    /**
     * Starts at 0, the track start, until the first touch or setPower.
     */
    private float power = 0f;
    private PowerListener listener;
    private Paint foregroundPaint;
    private Paint backgroundPaint;
    private boolean shadowEnabled;
    private Paint shadowPaint;
    private int shadowOffset;
    private int shadowRadiusOffset;

    public MainPowerScrollView(Context context) {
        super(context);

        bounds = new Rect();

        foregroundPaint = new Paint();
        backgroundPaint = new Paint();
        // init calls setLightTheme(true), which assigns this flag again.
        shadowEnabled = true;
        shadowPaint = new Paint();
        shadowOffset = DensityUtil.dpToPx(1);
        shadowRadiusOffset = DensityUtil.dpToPx(1.5f);

        init();
    }

    public MainPowerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        bounds = new Rect();

        foregroundPaint = new Paint();
        backgroundPaint = new Paint();
        shadowEnabled = true;
        shadowPaint = new Paint();
        shadowOffset = DensityUtil.dpToPx(1);
        shadowRadiusOffset = DensityUtil.dpToPx(1.5f);

        init();
    }

    public MainPowerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bounds = new Rect();

        foregroundPaint = new Paint();
        backgroundPaint = new Paint();
        shadowEnabled = true;
        shadowPaint = new Paint();
        shadowOffset = DensityUtil.dpToPx(1);
        shadowRadiusOffset = DensityUtil.dpToPx(1.5f);

        init();
    }

    private void init() {
        thumbRadius = DensityUtil.dpToPx(thumbRadiusDp);
        horizontalPadding = DensityUtil.dpToPx(paddingDp);
        trackHalfHeight = DensityUtil.dpToPx(trackHalfHeightDp);

        setLightTheme(true);
    }

    /**
     * Light theme uses a white fill and thumb on a translucent grey track, with shadows. Dark
     * theme uses dark grey on an opaque light grey track, with no shadows. The shadow colour is
     * the same in both themes.
     */
    public void setLightTheme(boolean light) {
        shadowEnabled = light;

        if (shadowEnabled) {
            foregroundPaint.setColor(0xffffffff);
            backgroundPaint.setColor(0x88e1e1e1);
        } else {
            foregroundPaint.setColor(0xff333333);
            backgroundPaint.setColor(0xffe1e1e1);
        }
        shadowPaint.setColor(0x55000000);

        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bounds are in the view's own coordinates, wherever it sits in its parent.
        int cy = bounds.height() / 2;

        int sx, ex, sy, ey;
        sx = bounds.left + horizontalPadding;
        sy = cy - trackHalfHeight;
        ex = bounds.right - horizontalPadding;
        ey = cy + trackHalfHeight;

        if (shadowEnabled) {
            // The track shadow is drawn once, under the track and its fill.
            canvas.drawRect(shadowOffset + sx, shadowOffset + sy, ex, ey + 1, shadowPaint);
        }
        canvas.drawRect(sx + 1, sy, ex, ey, backgroundPaint);

        // The thumb position is linear in power and truncated to an int. For example, with width
        // 500 and padding 50, sx = 50 and ex = 450, so power 0.25 gives x = 50 + 400 * 0.25 = 150.
        int x = (int) (sx + (ex - sx) * power);
        canvas.drawRect(sx, sy, x, ey, foregroundPaint);

        if (shadowEnabled) {
            // The thumb's shadow is the same circle shifted down and right by shadowRadiusOffset.
            canvas.drawCircle(shadowRadiusOffset + x, shadowRadiusOffset + cy, thumbRadius, shadowPaint);
        }
        canvas.drawCircle(x, cy, thumbRadius, foregroundPaint);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are stored relative to the view itself, which is what the drawing and touch
        // mapping expect.
        bounds.set(0, 0, right - left, bottom - top);

        if (changed) {
            invalidate();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (MotionEvent.ACTION_DOWN == action || MotionEvent.ACTION_MOVE == action) {
            // This is the inverse of the drawing map: x = 150 with width 500 and padding 50 gives
            // (150 - 50) / 400 = 0.25. A touch inside the padding clamps to 0 or 1.
            float p = (event.getX() - horizontalPadding) / (bounds.width() - horizontalPadding * 2);
            power = Math.min(1f, Math.max(0f, p));
            if (null != listener) {
                listener.onPowerChanged(power);
            }

            invalidate();
        }

        // Every event is consumed, so the view keeps getting MOVE events after DOWN.
        return true;
    }

    public void setListener(PowerListener listener) {
        this.listener = listener;
    }

    /**
     * The value is not clamped, so a value outside 0..1 draws the thumb past the track's ends.
     * Unlike PowerScrollView.setPower, this also calls the listener.
     */
    public void setPower(float power) {
        this.power = power;

        if (null != listener) {
            listener.onPowerChanged(power);
        }

        invalidate();
    }
}
