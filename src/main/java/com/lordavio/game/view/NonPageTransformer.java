/*
 * Page transformer that leaves every page untouched; the shared INSTANCE can be reused because it
 * holds no state.
 */
package com.lordavio.game.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 不做任何变换的页面切换动画。
 */
public class NonPageTransformer implements ViewPager.PageTransformer {

    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
    }
}
