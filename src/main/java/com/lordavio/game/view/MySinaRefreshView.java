/*
 * Pull-to-refresh header built on SinaRefreshView: when refreshing finishes, it hides the spinner,
 * shows a completion text, and only then tells the layout to collapse.
 */
package com.lordavio.game.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

/**
 * 下拉刷新头（SdkManager设为默认头）：刷新结束后先显示“刷新完成”再收起。
 */
public class MySinaRefreshView extends SinaRefreshView {

    public MySinaRefreshView(Context context) {
        this(context, null);
    }

    public MySinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setTextColor(0xFF999999);
        setRefreshingStr("正在刷新...");
    }

    @Override
    public void onFinish(final OnAnimEndListener listener) {
        // The listener is called 300 ms later, so the completion text stays visible for that long
        // before the layout's end animation continues.
        loadingView.setVisibility(GONE);
        refreshTextView.setText("刷新完成");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAnimEnd();
            }
        }, 300);
    }
}
