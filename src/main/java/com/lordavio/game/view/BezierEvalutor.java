/*
 * Produces points on a cubic Bezier curve for an Android animator. The animator passes the
 * fraction t and the start and end points, while the two control points are fixed at construction.
 */
package com.lordavio.game.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvalutor implements TypeEvaluator<PointF> {
    PointF p1, p2;

    public BezierEvalutor(PointF p1, PointF p2) {
        this.p1 = p1;
        this.p2 = p2;
    }

    @Override
    public PointF evaluate(float t, PointF p0, PointF p3) {
        PointF point = new PointF();
        // At t 0 only p0 keeps weight and at t 1 only p3, so the curve starts and ends on the
        // animated values.
        point.x = p0.x * (1 - t) * (1 - t) * (1 - t)
                + 3 * p1.x * t * (1 - t) * (1 - t)
                + 3 * p2.x * (1 - t) * t * t
                + p3.x * t * t * t;
        point.y = p0.y * (1 - t) * (1 - t) * (1 - t)
                + 3 * p1.y * t * (1 - t) * (1 - t)
                + 3 * p2.y * (1 - t) * t * t
                + p3.y * t * t * t;
        return point;
    }
}
