/*
 * Spins a given view endlessly about its centre: one rotation is built in the constructor, start
 * attaches it to the view and stop clears the view's animation.
 */
package com.lordavio.game.launch;

import android.content.Context;
import android.view.View;
import android.view.animation.RotateAnimation;

public class LoadingAnimator {
    private View targetView;
    RotateAnimation spinAnimation;

    public LoadingAnimator(Context context, View target) {
        targetView = target;
        initAnimation();
    }


    private void initAnimation() {
        // Pivots at half the view's own width and height, turning 0 to 359 degrees once every 2000
        // ms and repeating until stop.
        spinAnimation = new RotateAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(2000);
        spinAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    public void start() {
        targetView.startAnimation(spinAnimation);
    }

    public void stop() {
        if(targetView != null) {
            targetView.clearAnimation();
        }
    }
}
