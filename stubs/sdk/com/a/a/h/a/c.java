package com.a.a.h.a;

import com.bumptech.glide.request.animation.GlideAnimation;

/** Stand-in for Glide 3's GlideAnimation under its obfuscated name: holds the animation Glide passed. */
public final class c<T> {
    private final GlideAnimation<? super T> animation;

    public c(GlideAnimation<? super T> animation) {
        this.animation = animation;
    }
}
