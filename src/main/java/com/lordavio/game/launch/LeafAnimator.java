/*
 * Plays a shake animation, loaded from a resource, on the target view, and runs the frame
 * animation of the leaf image. The constructor sets the leaf image itself, so startLeaf can run
 * any time after it, and stopShake and reset both only clear the target's animation.
 */
package com.lordavio.game.launch;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lordavio.game.R;

public class LeafAnimator {

    private Context context;
    private View target;
    private AnimationDrawable leafFrames;
    private Animation shakeAnimation;

    public LeafAnimator(Context context, View target, ImageView leaf) {
        this.context = context;
        this.target = target;
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);

        leaf.setImageResource(R.drawable.home_leaf);
        leafFrames = (AnimationDrawable) leaf.getDrawable();
    }


    public void shake() {
        target.startAnimation(shakeAnimation);

    }

    public void startLeaf() {
        // The check keeps a second call from restarting frames that are already running.
        if (!leafFrames.isRunning()){
            leafFrames.start();
        }

    }

    public void stopShake() {
        target.clearAnimation();
    }

    public void reset () {
        target.clearAnimation();
    }
}
