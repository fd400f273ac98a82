package com.lcodecore.tkrefreshlayout;

/** Stand-in for TwinklingRefreshLayout's OnAnimEndListener: a header calls it when its finish display is done. */
public interface OnAnimEndListener {
    void onAnimEnd();
}
