package com.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.d.d.a.d;
import com.a.a.h.b.g;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Stand-in for Glide 3's Glide under its obfuscated name: every call is handed on to Glide 3.7.0. */
public final class g_2 {
    private g_2() {
    }

    /** Glide.with(context) */
    public static Requests c(Context context) {
        return new Requests(Glide.with(context));
    }

    /** RequestManager */
    public static final class Requests {
        private final RequestManager manager;

        Requests(RequestManager manager) {
            this.manager = manager;
        }

        /** load(model); a null or String model goes through load(String) */
        public Request a(Object model) {
            return new Request(model == null || model instanceof String ? manager.load((String) model) : manager.load(model));
        }
    }

    /** The request builder (DrawableTypeRequest, or BitmapRequestBuilder after j()). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Request {
        private GenericRequestBuilder builder;

        Request(GenericRequestBuilder builder) {
            this.builder = builder;
        }

        /** asBitmap() */
        public Request j() {
            builder = ((DrawableTypeRequest) builder).asBitmap();
            return this;
        }

        /** placeholder(resId) */
        public Request a(int resId) {
            builder = builder.placeholder(resId);
            return this;
        }

        /** placeholder(drawable) */
        public Request a(Drawable drawable) {
            builder = builder.placeholder(drawable);
            return this;
        }

        /** error(resId) */
        public Request b(int resId) {
            builder = builder.error(resId);
            return this;
        }

        /** dontAnimate() */
        public Request c() {
            builder = builder.dontAnimate();
            return this;
        }

        /** transform(BitmapTransformation...) */
        public Request a(d[] transformations) {
            if (builder instanceof BitmapRequestBuilder) {
                builder = ((BitmapRequestBuilder) builder).transform(transformations);
            } else {
                builder = ((DrawableRequestBuilder) builder).transform(transformations);
            }
            return this;
        }

        /** into(imageView) */
        public void a(ImageView view) {
            builder.into(view);
        }

        /** into(target) */
        public void a(g target) {
            builder.into(target);
        }
    }
}
