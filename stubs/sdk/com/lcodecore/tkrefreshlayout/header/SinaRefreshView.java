/*
 * Shows an arrow with pull or release text while pulling and a spinner with the refreshing text
 * while refreshing; unlike the library, the pull and release texts have no setters.
 */
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/** Stand-in for TwinklingRefreshLayout's SinaRefreshView header: arrow, spinner and a line of text. */
public class SinaRefreshView extends FrameLayout {
    private static final String PULL_DOWN = "下拉刷新", RELEASE = "释放刷新";
    private final ImageView refreshArrow;
    protected final ProgressBar loadingView;
    protected final TextView refreshTextView;
    private String refreshingStr = "正在刷新";

    public SinaRefreshView(Context context) {
        this(context, null, 0);
    }

    public SinaRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        refreshArrow = new ImageView(context);
        refreshArrow.setImageResource(android.R.drawable.arrow_down_float);
        loadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        refreshTextView = new TextView(context);
        refreshTextView.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        row.addView(refreshArrow);
        row.addView(loadingView);
        row.addView(refreshTextView);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    public void setTextColor(int color) {
        refreshTextView.setTextColor(color);
    }

    public void setRefreshingStr(String str) {
        refreshingStr = str;
    }

    /** fraction = pulled distance / header height (1 or more: a release refreshes) */
    public void onPullingDown(float fraction) {
        refreshTextView.setText(fraction < 1f ? PULL_DOWN : RELEASE);
        // The arrow snaps between 0 and 180 degrees, where the library turns it gradually with the
        // pull.
        refreshArrow.setRotation(fraction < 1f ? 0f : 180f);
        refreshArrow.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    public void startAnim() {
        refreshTextView.setText(refreshingStr);
        refreshArrow.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    /** Refreshing has finished: calls listener.onAnimEnd() when done, and the header closes. */
    public void onFinish(OnAnimEndListener listener) {
        listener.onAnimEnd();
    }

    public void reset() {
        onPullingDown(0f);
    }
}
