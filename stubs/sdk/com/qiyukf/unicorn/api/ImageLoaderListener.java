package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Stand-in for QiYu's ImageLoaderListener: the answer to UnicornImageLoader.loadImage. */
public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
