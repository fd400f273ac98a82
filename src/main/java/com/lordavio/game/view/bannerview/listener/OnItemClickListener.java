/*
 * Callback that receives the index of the tapped banner page, the same index as in its data list.
 */
package com.lordavio.game.view.bannerview.listener;

/**
 * 轮播页点击回调。
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
