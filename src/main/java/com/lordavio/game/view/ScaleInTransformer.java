/*
 * Scales each ViewPager page by its offset from the centre page, so side pages shrink toward
 * mMinScale and the one in the middle is full size. The pivot shifts with position, to the edge
 * that faces the centre page, so shrinking pages stay close to it.
 */
package com.lordavio.game.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPaper页面切换动画
 */
public class ScaleInTransformer extends BasePageTransformer {

    private static final float DEFAULT_MIN_SCALE = 0.85f;//设置默认的最小大小比例值

    private float mMinScale = DEFAULT_MIN_SCALE;

    public ScaleInTransformer() {
    }

    public ScaleInTransformer(float minScale) {
        this(minScale, NonPageTransformer.INSTANCE);
    }

    public ScaleInTransformer(float minScale, ViewPager.PageTransformer inner) {
        mMinScale = minScale;
        mPageTransformer = inner;
    }

    public ScaleInTransformer(ViewPager.PageTransformer inner) {
        this(DEFAULT_MIN_SCALE, inner);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void pageTransform(View view, float position) {
        int pageWidth = view.getWidth();

        // The pivot is reset to the centre on every call, because pages are reused and the
        // branches below only adjust X.
        view.setPivotY(view.getHeight() / 2);
        view.setPivotX(pageWidth / 2);

        // A page more than one width to the left stays at the minimum scale and pivots on its
        // right edge.
        if (position < -1f) {
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setPivotX(pageWidth);
        } else if (position <= 1f) {
            if (position < 0) {
                // Example with mMinScale 0.85 at position -0.5: (0.5)(0.15) = 0.075, so the scale
                // is 0.925 and the pivot sits at 0.75 of the width.
                float scaleFactor = (1f + position) * (1f - mMinScale);
                float scaleFactor2 = mMinScale + scaleFactor;// 0.85-->1.0
                view.setScaleX(scaleFactor2);
                view.setScaleY(scaleFactor2);
                view.setPivotX(pageWidth * (0.5f + ((-0.5f) * position)));// 0.5-->1
            } else {
                // Example at position 0.5: the scale is again 0.925 and the pivot sits at 0.25 of
                // the width. At 0 it is 1.0, pivoted at the centre.
                float scaleFactor = (1f - position) * (1f - mMinScale);
                float scaleFactor2 = mMinScale + scaleFactor; // 1.0-->0.85
                view.setScaleX(scaleFactor2);
                view.setScaleY(scaleFactor2);
                view.setPivotX(pageWidth * (0.5f * (1 - position)));// 0-->0.5
            }
        } else {
            // A page more than one width to the right stays at the minimum scale and pivots on its
            // left edge.
            view.setPivotX(0);
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
        }
    }

}
