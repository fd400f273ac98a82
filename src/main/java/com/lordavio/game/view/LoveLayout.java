/*
 * Spawns a colored heart view at the bottom center on each addLove() call and moves it toward a
 * random point on the top edge while it fades out, then removes it. Each call builds its own view,
 * its start and end points, two random intermediate points handed to BezierEvalutor, and its own
 * ValueAnimator, so several hearts can be in flight at once. The layout must already be measured;
 * before that, addLove() does nothing.
 */
package com.lordavio.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * 爱心飘动布局：每次addLove()从底部中间放出一颗爱心，沿贝塞尔曲线上飘并逐渐消失。
 */
public class LoveLayout extends RelativeLayout {

    /**
     * One of these five colors is picked at random for each heart.
     */
    private static final int[] COLORS = {0xFFFF5A7A, 0xFFFF8A3D, 0xFFFFC94A, 0xFFE6CC7E, 0xFFFF6FB5};
    private final Random random = new Random();
    /**
     * Heart side length in pixels: 24 dp scaled by screen density, e.g. 72 px at density 3.0.
     */
    private final int heartSize;

    public LoveLayout(Context context) {
        this(context, null);
    }

    public LoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        heartSize = (int) (24 * getResources().getDisplayMetrics().density);
    }

    public void addLove() {
        // Before the first layout, width and height are 0, and random.nextInt(getWidth()) below
        // would throw on a zero bound, so the call is dropped.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        // The heart path is drawn in a 24 x 24 box, and PathShape scales it to the view's size.
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(heartPath(), 24, 24));
        drawable.getPaint().setColor(COLORS[random.nextInt(COLORS.length)]);
        heart.setImageDrawable(drawable);
        addView(heart, new LayoutParams(heartSize, heartSize));

        // Start centers the heart horizontally with its bottom on the layout's bottom edge; with
        // width 1080 and heart 72 it is x 504, y height - 72.
        PointF start = new PointF((getWidth() - heartSize) / 2f, getHeight() - heartSize);
        // End x is random in [0, width - heartSize), so the heart ends inside horizontally;
        // Math.max(1, …) keeps the bound positive when the layout is narrower than a heart.
        PointF end = new PointF(random.nextInt(Math.max(1, getWidth() - heartSize)), 0);
        // p1 is taken from the lower half and p2 from the upper half, both at any x across the
        // width; with height 1600, p1.y lies in [800, 1600) and p2.y in [0, 800).
        PointF p1 = new PointF(random.nextInt(getWidth()), getHeight() / 2f + random.nextInt(Math.max(1, getHeight() / 2)));
        PointF p2 = new PointF(random.nextInt(getWidth()), random.nextInt(Math.max(1, getHeight() / 2)));
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvalutor(p1, p2), start, end);
        // Each heart takes between 2000 and 2999 ms.
        animator.setDuration(2000 + random.nextInt(1000));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                heart.setX(point.x);
                heart.setY(point.y);
                // Alpha falls as the animated fraction rises, reaching 0 as the heart arrives at
                // the top.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each finished heart keeps children from piling up over repeated calls.
                removeView(heart);
            }
        });
        animator.start();
    }

    /**
     * Outline in the 24 x 24 space the PathShape in addLove expects: it starts at the bottom tip
     * (12,21), curves up the left lobe to the notch at (12,7), then over the right lobe and back
     * to the tip.
     */
    private static Path heartPath() {
        Path path = new Path();
        path.moveTo(12, 21);
        path.cubicTo(2, 14, 0, 9, 3, 5);
        path.cubicTo(6, 1, 11, 3, 12, 7);
        path.cubicTo(13, 3, 18, 1, 21, 5);
        path.cubicTo(24, 9, 22, 14, 12, 21);
        path.close();
        return path;
    }
}
