package com.youth.banner.listener;

/** Stand-in for the banner library's click listener. */
public interface OnBannerListener {
    /** A tap on the image at this position (0-based). */
    void OnBannerClick(int position);
}
