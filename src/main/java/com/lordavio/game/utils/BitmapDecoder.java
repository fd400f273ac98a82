/*
 * Decodes an image from a content Uri at reduced resolution in two passes. A bounds-only decode
 * reads the dimensions, and then a second stream is decoded with a power-of-two sample size. For
 * example, 4000x3000 with maxSize 1000 gives ratio 4, sample size 4 and a 1000x750 bitmap. The
 * result can stay above maxSize: 3000 with maxSize 1000 gives sample size 2 and 1500. maxSize must
 * be positive, or the integer division throws when the image is larger.
 */
package com.lordavio.game.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {
    private static int calculateSampleSize(double ratio) {
        // Example: ratio 3.0 gives highestOneBit(3) = 2; a ratio below 1 floors to 0, which is
        // replaced by 1 so no subsampling happens.
        int highestOne = Integer.highestOneBit((int) Math.floor(ratio));
        if (highestOne == 0) {
            highestOne = 1;
        }
        return highestOne;
    }

    public static Bitmap decodeScaledBitmap(Uri sourceUri, int maxSize, Context context) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(sourceUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        // A bounds decode that could not read the image leaves -1 here, so null is returned
        // without a second pass.
        if (options.outWidth == -1 || options.outHeight == -1) {
            return null;
        }
        int longestSide;
        if (options.outHeight > options.outWidth) {
            longestSide = options.outHeight;
        } else {
            longestSide = options.outWidth;
        }
        // Integer division; the sample size is rounded down to a power of two anyway
        double ratio = longestSide > maxSize ? longestSide / maxSize : 1.0;
        // A fresh Options keeps inJustDecodeBounds false, so this pass actually allocates pixels.
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = calculateSampleSize(ratio);
        options2.inDither = true;
        options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The first stream was consumed and closed by the bounds pass, so the Uri is opened again.
        InputStream openInputStream = context.getContentResolver().openInputStream(sourceUri);
        Bitmap decoded = BitmapFactory.decodeStream(openInputStream, null, options2);
        openInputStream.close();
        return decoded;
    }
}
