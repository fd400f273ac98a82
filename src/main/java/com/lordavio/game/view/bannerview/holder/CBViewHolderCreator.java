/*
 * Factory that ConvenientBanner calls once per page it builds, casting the result to Holder.
 */
package com.lordavio.game.view.bannerview.holder;

/**
 * 为轮播的每一页创建一个Holder。
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
