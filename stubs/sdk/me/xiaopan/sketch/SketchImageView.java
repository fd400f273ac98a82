/*
 * Shows images through Glide 3 rather than Sketch's own loader; GIFs load as a still bitmap unless
 * setDecodeGifImage(true) was called.
 */
package me.xiaopan.sketch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * Stand-in for Sketch's SketchImageView: an ImageView that shows a URL
 * or a resource through Glide 3, animating GIFs when its options ask for it.
 */
public class SketchImageView extends ImageView {
    private final DisplayOptions options = new DisplayOptions();

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayOptions getOptions() {
        return options;
    }

    public void displayImage(String uri) {
        show(Glide.with(getContext()).load(uri));
    }

    public void displayResourceImage(int resId) {
        show(Glide.with(getContext()).load(resId));
    }

    private void show(DrawableTypeRequest<?> request) {
        if (options.decodeGif) {
            request.into(this);
        } else {
            request.asBitmap().into(this);
        }
    }

    public static class DisplayOptions {
        private boolean decodeGif;

        public DisplayOptions setDecodeGifImage(boolean decodeGifImage) {
            decodeGif = decodeGifImage;
            return this;
        }
    }
}
