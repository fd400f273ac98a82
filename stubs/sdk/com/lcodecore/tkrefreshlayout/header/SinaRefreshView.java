package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/** Stand-in for TwinklingRefreshLayout's SinaRefreshView: arrow, spinner and a line of text. */
public class SinaRefreshView extends FrameLayout implements IHeaderView {
    protected final ImageView refreshArrow;
    protected final ProgressBar loadingView;
    protected final TextView refreshTextView;
    private String pullDownStr = "下拉刷新";
    private String releaseRefreshStr = "释放刷新";
    private String refreshingStr = "正在刷新";

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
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

    public void setArrowResource(int resId) {
        refreshArrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        refreshTextView.setTextColor(color);
    }

    public void setPullDownStr(String str) {
        pullDownStr = str;
    }

    public void setReleaseRefreshStr(String str) {
        releaseRefreshStr = str;
    }

    public void setRefreshingStr(String str) {
        refreshingStr = str;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        refreshTextView.setText(fraction < 1f ? pullDownStr : releaseRefreshStr);
        refreshArrow.setRotation(fraction < 1f ? 0f : 180f);
        refreshArrow.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        onPullingDown(fraction, maxHeadHeight, headHeight);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        refreshTextView.setText(refreshingStr);
        refreshArrow.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(OnAnimEndListener listener) {
        listener.onAnimEnd();
    }

    @Override
    public void reset() {
        refreshArrow.setRotation(0f);
        refreshArrow.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        refreshTextView.setText(pullDownStr);
    }
}
