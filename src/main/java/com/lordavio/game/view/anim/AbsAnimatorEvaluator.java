/*
 * Base for point evaluators that move a bitmap's top-left corner within a width x height area;
 * subclasses supply the start point, end point and interpolation, and share randomX for a random
 * horizontal position.
 */
package com.lordavio.game.view.anim;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.Random;

/**
 * 飘落/散开动画的位置估值器：在width x height的区域内移动bitmap的左上角。
 */
public abstract class AbsAnimatorEvaluator implements TypeEvaluator<PointF> {

    protected final int width;
    protected final int height;
    protected final Bitmap bitmap;
    private final Random random = new Random();

    public AbsAnimatorEvaluator(int width, int height, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public abstract PointF getStartPoint();

    public abstract PointF getEndPoint();

    protected float randomX() {
        // Keeps the bitmap fully inside horizontally with x in [0, width - bitmap width);
        // Math.max(1, …) stops nextInt from throwing when the bitmap is as wide as the area or
        // wider.
        return random.nextInt(Math.max(1, width - bitmap.getWidth()));
    }
}
