/*
 * Glide bitmap transformation that redraws an image with rounded corners. The radius in pixels is
 * the system display density times the dp value passed in.
 */
package com.lordavio.game.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 自定义Transform 实现圆角
 */
public class RoundedCornerTransform extends BitmapTransformation {
    private float radius = 0f;

    public RoundedCornerTransform(Context context,int dp) {
        super(context);
        // For example, 10dp on a density-3.0 screen gives a 30px radius.
        radius = Resources.getSystem().getDisplayMetrics().density*dp;
    }

    private Bitmap toRoundedBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // A pooled bitmap of the same size is reused when Glide has one; outWidth and outHeight
        // play no part, so the output keeps the source's size.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP shading fills the rounded rectangle with the source pixels. The corners outside it
        // stay untouched, so they are transparent when the pool returns an empty bitmap.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return toRoundedBitmap(pool, toTransform);
    }

    @Override
    public String getId() {
        // The id includes the rounded radius, for example the class name plus "30", so Glide
        // caches different radii separately.
        return getClass().getName() + Math.round(radius);
    }
}
