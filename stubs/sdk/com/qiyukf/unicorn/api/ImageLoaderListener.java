package com.qiyukf.unicorn.api;

/** Stand-in for QiYu's ImageLoaderListener: the answer to UnicornImageLoader.loadImage (the app gives none). */
public interface ImageLoaderListener {
}
