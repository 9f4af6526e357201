/*
 * Shows a tap-to-focus marker. When a finger lifts, the touch point is turned into fractions of
 * the view's width and height and passed to the listener, and a circle animation starts there.
 * onDraw shrinks the circle from minRadius + radiusRange down to minRadius over the first 100 ms,
 * then holds it until 1000 ms have passed. Each frame posts the next invalidate. A touchTime of 0
 * marks the idle state, and drawing is switched off again at that point.
 */
package com.dorronia.pinkeye.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorronia.pinkeye.util.DensityUtil;

public class CameraFocusView extends View {

    public interface OnFocusListener {
        void onFocus(float x, float y);
    }

    private OnFocusListener listener = null;
    private float touchX = 0f;
    private float touchY = 0f;
    /**
     * Zero means no animation is running; otherwise it holds the elapsedRealtime of the last
     * finger lift, which is the clock onDraw measures the animation against.
     */
    private long touchTime = 0L;

    private Paint paint = new Paint();
    private float minRadius = DensityUtil.dpToPx(30);
    private float radiusRange = DensityUtil.dpToPx(20);

    public CameraFocusView(Context context) {
        super(context);
        init(context);
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The view starts with drawing skipped, because there is nothing to show until a tap;
        // onTouchEvent turns drawing on for each animation.
        setWillNotDraw(true);

        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dpToPx(1.5f));
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (0L != touchTime) {
            long animationTimeMs = SystemClock.elapsedRealtime() - touchTime;
            // The radius shrinks linearly for 100 ms and then stays at minRadius. For example, at
            // 160 dpi minRadius is 30 and radiusRange is 20: at t = 50 ms the radius is 30 + 20 *
            // 50 / 100 = 40, and from t = 100 ms on it is 30.
            float radius = minRadius + Math.max(0f, radiusRange * (100L - animationTimeMs) / 100L);
            // touchX and touchY are stored as fractions of the view size, so they are scaled back
            // to pixels here.
            canvas.drawCircle(touchX * getWidth(), touchY * getHeight(), radius, paint);

            // After one second the animation ends: clearing touchTime and skipping draws stops the
            // repost loop below.
            if (1000L <= animationTimeMs) {
                touchTime = 0L;
                setWillNotDraw(true);
            } else {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                };
                // Each draw schedules the next redraw 5 ms later, which keeps the animation
                // running until the one-second cutoff.
                postDelayed(r, 5);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            // The point is normalised to the range 0..1 of the view's size, so the listener gets
            // size-independent coordinates; a 540 px tap in a 1080 px wide view gives x = 0.5.
            float x = event.getX() / getWidth();
            float y = event.getY() / getHeight();
            if (null != listener) {
                listener.onFocus(x, y);
            }

            touchX = x;
            touchY = y;
            touchTime = SystemClock.elapsedRealtime();
            setWillNotDraw(false);

            invalidate();
        }

        super.onTouchEvent(event);
        // Takes the down event even when the view is not clickable, so the up event arrives.
        return true;
    }

    public void setListener(OnFocusListener l) {
        this.listener = l;
    }
}
