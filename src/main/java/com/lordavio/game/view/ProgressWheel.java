/*
 * Loading spinner that draws a faint full ring and a quarter-circle bar advanced by elapsed
 * wall-clock time. Each onDraw schedules the next frame while the view is shown, so it keeps
 * spinning without an animator. Once the view is hidden, it stops scheduling and resets its time
 * base.
 */
package com.lordavio.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转的加载圆弧，可见时一直转动。
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Time of the previous frame; 0 means there was none, so the next draw does not advance the
     * angle.
     */
    private long lastTime;
    private float angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(stroke);
        rimPaint.setColor(0x33FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFFE6CC7E);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Fits the largest centered square inside the padding, inset by half the stroke so the
        // stroke stays inside it; a 100 x 60 view with no padding gives a 60 px square at left 20,
        // top 0.
        float half = rimPaint.getStrokeWidth() / 2;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + half, top + half, left + size - half, top + size - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        long now = System.currentTimeMillis();
        if (lastTime != 0) {
            // At 0.36 degrees per ms, a 16 ms frame advances the bar 5.76 degrees.
            angle = (angle + (now - lastTime) * 0.36f) % 360; // one turn per second
        }
        lastTime = now;
        // The -90 puts angle 0 at the top; the 90-degree sweep is the visible bar.
        canvas.drawArc(bounds, angle - 90, 90, false, barPaint);
        if (isShown()) {
            postInvalidateOnAnimation();
        } else {
            // With the time base reset, the first frame after the view is shown again does not
            // jump by the hidden interval.
            lastTime = 0;
        }
    }
}
