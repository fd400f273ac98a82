package com.lordavio.game.utils;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.g_2;

public class BannerImageLoader extends com.youth.banner.b.a_2 {
    @Override
    public void a(Context context, Object obj, ImageView imageView) {
        g_2.c(context).a(obj).a(imageView);
    }
}
