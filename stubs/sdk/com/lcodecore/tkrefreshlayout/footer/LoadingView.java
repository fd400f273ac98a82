package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;

/** Stand-in for TwinklingRefreshLayout's LoadingView footer: a spinner that turns while more is loading. */
public class LoadingView extends FrameLayout implements IBottomView {
    private final ProgressBar progress;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        reset();
    }

    @Override
    public void reset() {
        progress.setVisibility(View.INVISIBLE);
    }
}
