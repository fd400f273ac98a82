/*
 * Glide bitmap transformation that center-crops the source to a square of its shorter side and
 * paints it as an anti-aliased circle. The output is an ARGB_8888 bitmap taken from Glide's pool
 * when one of that size is available, else newly created.
 */
package com.lordavio.game.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {
    public CircleCropTransformation(Context context) {
        super(context);
    }

    private static Bitmap cropCircle(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // Example: 200x300 gives min 200 and a crop origin of (0, 50), which keeps the vertical
        // center.
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - min) / 2, (bitmap.getHeight() - min) / 2, min, min);
        Bitmap result = pool.get(min, min, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The circle fills the square, so pixels outside it are left as they were in the target
        // bitmap.
        float radius = ((float) min) / 2.0F;
        canvas.drawCircle(radius, radius, radius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {

        return cropCircle(pool, bitmap);
    }

    @Override
    public String getId() {
        // Returns the class name, so all instances share one id in Glide's cache key.
        return getClass().getName();
    }
}
