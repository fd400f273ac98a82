package com.a.a.d.d.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.d.b.a.c;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Stand-in for Glide 3's BitmapTransformation under its obfuscated name: a real Glide 3.7.0 BitmapTransformation. */
public abstract class d extends BitmapTransformation {
    public d(Context context) {
        super(context);
    }

    /** transform(pool, toTransform, outWidth, outHeight) */
    protected abstract Bitmap a(c pool, Bitmap toTransform, int outWidth, int outHeight);

    /** getId() */
    public abstract String a();

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return a(new c(pool), toTransform, outWidth, outHeight);
    }

    @Override
    public final String getId() {
        return a();
    }
}
