package com.lordavio.game.utils;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.d.d.a.d;
import com.a.a.g_2;
import com.lordavio.game.R;

/**
 * 图片加载工具类
 */
public class ImageLoader {

    /**
     * The same mipmap is passed to both calls here; loadDefaultImage differs only in using
     * R.mipmap.default_image.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView){
        g_2.c(context).a(imageUrl).j().a(R.mipmap.tacitly_approve).b(R.mipmap.tacitly_approve).a(imageView);
    }

    /**
     * Only types 0 and 1 do anything; any other value returns without touching the view.
     */
    public static void loadImageWithTransform(Context context,String imageUrl,ImageView imageView,int imageViewType){
        if(imageViewType==0){
            g_2.c(context).a(imageUrl).a(R.mipmap.tacitly_approve).b(R.mipmap.tacitly_approve).a(new d[]{new CircleCropTransformation(context)}).a(imageView);
        }else if(1==imageViewType){//默认10dp的圆角
            // The 10 is in dp; RoundedCornerTransform scales it by the system density, so it is
            // 30px at density 3.0.
            g_2.c(context).a(imageUrl).a(R.mipmap.tacitly_approve).b(R.mipmap.tacitly_approve).a(new d[]{new RoundedCornerTransform(context,10)}).a(imageView);
        }
    }
    public static void loadDefaultImage(Context context, String imageUrl, ImageView imageView){
        g_2.c(context).a(imageUrl).j().a(R.mipmap.default_image).b(R.mipmap.default_image).a(imageView);
    }
    public static void loadImageWithCurrentPlaceholder(Context context, String imageUrl, ImageView imageView){
        // Passes the view's current drawable where the other loaders pass a mipmap; it is null if
        // the view shows nothing yet.
        g_2.c(context).a(imageUrl).j().a(imageView.getDrawable()).b(R.mipmap.tacitly_approve).c().a(imageView);
    }
    public static void loadImageWithoutPlaceholder(Context context,String imageUrl,ImageView imageView){
        g_2.c(context).a(imageUrl).j().a(imageView);
    }
}
