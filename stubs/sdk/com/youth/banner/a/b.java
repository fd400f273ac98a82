package com.youth.banner.a;

/** Stand-in for the banner library's click listener (OnBannerListener) under its obfuscated name. */
public interface b {
    /** A tap on the image at this position (0-based). */
    void a(int position);
}
