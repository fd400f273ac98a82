/*
 * Single-method callback through which listeners hear when a list starts or stops scrolling.
 */
package com.lordavio.game.utils;

/**
 * 列表滑动状态：停止为false，拖动或惯性滑动为true
 */
public interface ScrollListener {
    void onScrollingChanged(boolean scrolling);
}
