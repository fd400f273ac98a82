package com.a.a.h.a;

/** Stand-in for Glide 3's GlideAnimation under its obfuscated name: the app only names the type. */
public final class c<T> {
}
