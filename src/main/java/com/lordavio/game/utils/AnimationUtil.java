/*
 * Builds a one-second rotation wobble from -12° to 12°, then ±8°, back to 0; callers must start
 * it.
 */
package com.lordavio.game.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtil {

    /**
     * 宝箱左右摇晃
     */
    public static ObjectAnimator createAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -12f, 12f, -8f, 8f, 0f);
        animator.setDuration(1000);
        return animator;
    }
}
