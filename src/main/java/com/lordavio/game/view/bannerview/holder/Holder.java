/*
 * One banner page: the adapter calls createView first, then UpdateUI with the page index and the
 * data item at that index.
 */
package com.lordavio.game.view.bannerview.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播的一页：createView建出页面，UpdateUI填入该页数据。
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
