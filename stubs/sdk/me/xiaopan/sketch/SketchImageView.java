package me.xiaopan.sketch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * Stand-in for Sketch's SketchImageView under its obfuscated names: an ImageView that shows a URL
 * or a resource through Glide 3, animating GIFs when its options ask for it.
 */
public class SketchImageView extends ImageView {
    private final Options options = new Options();

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Options getOptions() {
        return options;
    }

    /** displayImage(uri) */
    public void a(String uri) {
        show(Glide.with(getContext()).load(uri));
    }

    /** displayResourceImage(resId) */
    public void a(int resId) {
        show(Glide.with(getContext()).load(resId));
    }

    private void show(DrawableTypeRequest<?> request) {
        if (options.decodeGif) {
            request.into(this);
        } else {
            request.asBitmap().into(this);
        }
    }

    /** DisplayOptions */
    public static class Options {
        private boolean decodeGif;

        /** setDecodeGifImage */
        public Options a(boolean decodeGifImage) {
            decodeGif = decodeGifImage;
            return this;
        }
    }
}
