package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Stand-in for QiYu's UnicornImageLoader: the app's image loader for the service screens. */
public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
