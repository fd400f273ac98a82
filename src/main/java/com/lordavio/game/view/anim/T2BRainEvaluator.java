/*
 * Drops a bitmap straight down from a random x just above the top to the bottom edge, speeding up
 * as it falls.
 */
package com.lordavio.game.view.anim;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * 从顶部随机位置竖直下落，越往下越快。
 */
public class T2BRainEvaluator extends AbsAnimatorEvaluator {

    public T2BRainEvaluator(int width, int height, Bitmap bitmap) {
        super(width, height, bitmap);
    }

    @Override
    public PointF getStartPoint() {
        return new PointF(randomX(), -bitmap.getHeight());
    }

    @Override
    public PointF getEndPoint() {
        // Only end.y is used; evaluate keeps start.x, so this 0 has no effect.
        return new PointF(0, height);
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        // Distance grows with t², so the bitmap speeds up; at t = 0.5 it has fallen a quarter of
        // the way.
        return new PointF(start.x, start.y + (end.y - start.y) * t * t);
    }
}
