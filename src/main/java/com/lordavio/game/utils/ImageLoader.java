/*
 * Thin wrappers over Glide that load a URL into an ImageView with different placeholders and
 * shapes. The asBitmap variants decode a still bitmap. Most use the tacitly_approve image both
 * while loading and on failure.
 */
package com.lordavio.game.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordavio.game.R;

/**
 * 图片加载工具类
 */
public class ImageLoader {

    public static void loadImage(Context context, String imageUrl, ImageView imageView){
        Glide.with(context).load(imageUrl).asBitmap().placeholder(R.mipmap.tacitly_approve).error(R.mipmap.tacitly_approve).into(imageView);
    }

    public static void loadImageWithTransform(Context context,String imageUrl,ImageView imageView,int imageViewType){
        // Type 0 crops to a circle and type 1 rounds corners by 10dp. Any other type loads nothing
        // into the view.
        if(imageViewType==0){
            Glide.with(context).load(imageUrl).placeholder(R.mipmap.tacitly_approve).error(R.mipmap.tacitly_approve).transform(new CircleCropTransformation(context)).into(imageView);
        }else if(1==imageViewType){//默认10dp的圆角
            Glide.with(context).load(imageUrl).placeholder(R.mipmap.tacitly_approve).error(R.mipmap.tacitly_approve).transform(new RoundedCornerTransform(context,10)).into(imageView);
        }
    }
    public static void loadDefaultImage(Context context, String imageUrl, ImageView imageView){
        Glide.with(context).load(imageUrl).asBitmap().placeholder(R.mipmap.default_image).error(R.mipmap.default_image).into(imageView);
    }
    public static void loadImageWithCurrentPlaceholder(Context context, String imageUrl, ImageView imageView){
        // The view's current drawable serves as placeholder, so the old image stays visible until
        // the new one arrives. dontAnimate skips the fade between them.
        Glide.with(context).load(imageUrl).asBitmap().placeholder(imageView.getDrawable()).error(R.mipmap.tacitly_approve).dontAnimate().into(imageView);
    }
    public static void loadImageWithoutPlaceholder(Context context,String imageUrl,ImageView imageView){
        Glide.with(context).load(imageUrl).asBitmap().into(imageView);
    }
}
