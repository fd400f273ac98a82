/*
 * Keeps a ScrollNumView and a SketchImageView together so that both can be passed and looked up as
 * one object. The constructor sets both references, the setters can replace either one later, and
 * nothing checks them for null.
 */
package com.lordavio.game.bean;

import com.lordavio.game.view.ScrollNumView;

import me.xiaopan.sketch.SketchImageView;

public class ScrollNumHolder {
    private ScrollNumView scrollNumView;
    private SketchImageView image;

    public ScrollNumHolder(ScrollNumView scrollNumView, SketchImageView image) {
        this.scrollNumView = scrollNumView;
        this.image = image;
    }

    public SketchImageView getImage() {
        return image;
    }

    public ScrollNumView getScrollNumView() {
        return scrollNumView;
    }

    public void setImage(SketchImageView image) {
        this.image = image;
    }

    public void setScrollNumView(ScrollNumView scrollNumView) {
        this.scrollNumView = scrollNumView;
    }
}
