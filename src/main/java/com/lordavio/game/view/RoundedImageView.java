/*
 * Image view that clips its drawing to a circle or a rounded rectangle. The radius attribute is
 * read once at construction. When it is absent the radius stays -1, which onDraw treats as a
 * circle sized to the shorter side; otherwise the full bounds are rounded by that radius.
 */
package com.lordavio.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角ImageView：布局里给出android:radius时按该圆角裁剪，否则裁成圆形（头像）。
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Negative means circle; the one-argument constructor reads no attributes, so views built with
     * it always clip to a circle.
     */
    private float radius = -1;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.radius});
        radius = a.getDimension(0, -1);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so size changes take effect.
        clipPath.reset();
        if (radius < 0) {
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // save and restore limit the clip to the image's own drawing, so later drawing on this
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
