package com.a.a.d.b.a;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Stand-in for Glide 3's BitmapPool under its obfuscated name: wraps Glide 3.7.0's pool. */
public final class c {
    private final BitmapPool pool;

    public c(BitmapPool pool) {
        this.pool = pool;
    }

    /** get(width, height, config): a pooled bitmap, or null when the pool has none */
    public Bitmap a(int width, int height, Bitmap.Config config) {
        return pool.get(width, height, config);
    }
}
