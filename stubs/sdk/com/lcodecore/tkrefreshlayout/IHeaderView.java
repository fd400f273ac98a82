package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** Stand-in for TwinklingRefreshLayout's IHeaderView: the view shown above the content on a pull down. */
public interface IHeaderView {
    View getView();

    /** fraction = pulled distance / headHeight (1 or more: a release refreshes) */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** refreshing has started */
    void startAnim(float maxHeadHeight, float headHeight);

    /** refreshing has finished: call listener.onAnimEnd() when done, and the header closes */
    void onFinish(OnAnimEndListener listener);

    void reset();
}
