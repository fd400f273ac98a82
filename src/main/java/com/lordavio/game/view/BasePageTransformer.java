/*
 * Page transformer that first applies a replaceable inner transformer, then the subclass's own
 * pageTransform for the same page and position.
 */
package com.lordavio.game.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页面切换动画基类：先执行内层变换，再执行子类的pageTransform。
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    @Override
    public void transformPage(View view, float position) {
        // Setting the field to null skips the inner step.
        if (mPageTransformer != null) {
            mPageTransformer.transformPage(view, position);
        }
        pageTransform(view, position);
    }

    public abstract void pageTransform(View view, float position);
}
