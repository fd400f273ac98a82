package com.youth.banner.b;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the banner library's ImageLoader under its obfuscated name: loads one banner image. */
public abstract class a_2 {
    /** displayImage(context, path, imageView) */
    public abstract void a(Context context, Object path, ImageView imageView);
}
