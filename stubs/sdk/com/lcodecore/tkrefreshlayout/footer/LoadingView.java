/*
 * Only shows or hides a small spinner, with no pull-up feedback method.
 */
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Stand-in for TwinklingRefreshLayout's LoadingView footer: a spinner that turns while more is loading. */
public class LoadingView extends FrameLayout {
    private final ProgressBar progress;

    public LoadingView(Context context) {
        super(context);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onFinish();
    }

    public void startAnim() {
        progress.setVisibility(VISIBLE);
    }

    public void onFinish() {
        progress.setVisibility(INVISIBLE);
    }
}
