/*
 * Moves a bitmap from just below the bottom center to a random x just above the top, slowing as it
 * goes.
 */
package com.lordavio.game.view.anim;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * 从底部中间向上散开，越往上越慢。
 */
public class B2TScatterEvaluator extends AbsAnimatorEvaluator {

    public B2TScatterEvaluator(int width, int height, Bitmap bitmap) {
        super(width, height, bitmap);
    }

    @Override
    public PointF getStartPoint() {
        return new PointF((width - bitmap.getWidth()) / 2f, height);
    }

    @Override
    public PointF getEndPoint() {
        return new PointF(randomX(), -bitmap.getHeight());
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        // Ease-out 1 - (1 - t)²: at t = 0.5 the bitmap has covered 0.75 of the path, so it slows
        // near the top.
        float eased = 1 - (1 - t) * (1 - t);
        return new PointF(start.x + (end.x - start.x) * eased, start.y + (end.y - start.y) * eased);
    }
}
