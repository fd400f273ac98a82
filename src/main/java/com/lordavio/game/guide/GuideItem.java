/*
 * Handle returned by GuideBuilder.show and passed to GuideListener; it wraps the overlay view.
 */
package com.lordavio.game.guide;

import android.view.View;

/**
 * 一次显示的引导浮层
 */
public class GuideItem {
    private final View view;

    GuideItem(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
