package com.a.a.h.b;

import com.a.a.h.a.c;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/** Stand-in for Glide 3's SimpleTarget under its obfuscated name: a real Glide 3.7.0 SimpleTarget. */
public abstract class g<T> extends SimpleTarget<T> {
    /** onResourceReady(resource, animation) */
    public abstract void a(T resource, c<? super T> animation);

    @Override
    public final void onResourceReady(T resource, GlideAnimation<? super T> glideAnimation) {
        a(resource, new c<T>());
    }
}
