package com.lordavio.game.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BannerImageLoader extends com.youth.banner.b.a_2 {
    @Override
    public void a(Context context, Object obj, ImageView imageView) {
        Glide.with(context).load(obj).into(imageView);
    }
}
