/*
 * Pops the target view in with a scale overshoot, then makes four views pulse in opposite phase
 * until the dialog is dismissed. setViews must run before show(), because show() restarts the
 * scale animator that setViews builds. When the scale ends, its listener calls startAnimations,
 * which shows the toggle view and starts the pulses. dismiss() ends the scale and clears the
 * pulses.
 */
package com.lordavio.game.dialog.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimatedDialog extends BaseDialog {
    private View firstView, secondView, thirdView, fourthView, scaleView;
    private View toggleView = null;
    private ObjectAnimator scaleAnimator;
    /**
     * Each alpha animation is shared by two views, so both views of a pair stay in step.
     */
    private AlphaAnimation fadeInAnimation, fadeOutAnimation;

    public AnimatedDialog(Context context) {
        super(context);
    }

    public void setViews(View first, View second, View third, View fourth, View toggle, View target) {
        this.firstView = first;
        this.secondView = second;
        this.thirdView = third;
        this.fourthView = fourth;
        this.toggleView = toggle;
        this.scaleView = target;

        // Scale runs 0.1 → 1.1 → 0.95 → 1 over 400 ms: the view overshoots to 110%, dips to 95%
        // and settles at full size. start() here plays it once as soon as the views are set, and
        // show() plays it again.
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1.1f, 0.95f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1.1f, 0.95f, 1f));
        scaleAnimator.setInterpolator(new AccelerateInterpolator(1f));
        scaleAnimator.setDuration(400).start();

        // Each leg takes 1000 ms and reverses forever: fadeIn goes 0→1→0 while fadeOut goes 1→0→1,
        // so the two pairs stay in opposite phase.
        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setRepeatCount(Animation.INFINITE);
        fadeInAnimation.setRepeatMode(Animation.REVERSE);

        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setRepeatCount(Animation.INFINITE);
        fadeOutAnimation.setRepeatMode(Animation.REVERSE);

        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                startAnimations();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Hides the toggle view for the length of the intro. Throws NullPointerException if setViews
     * has not run, since scaleAnimator is still null.
     */
    public void startIntro() {
        if (toggleView != null) {
            toggleView.setVisibility(View.GONE);
        }
        scaleAnimator.start();
    }

    public void startAnimations() {
        if (toggleView != null) {
            toggleView.setVisibility(View.VISIBLE);
        }
        // Pulses start only when all four views are set; if any one is null, none pulse, but the
        // toggle view is still shown.
        if (firstView != null && secondView != null
                && thirdView != null && fourthView != null) {
            firstView.startAnimation(fadeInAnimation);
            secondView.startAnimation(fadeInAnimation);
            thirdView.startAnimation(fadeOutAnimation);
            fourthView.startAnimation(fadeOutAnimation);
        }
    }

    public void stopAnimations() {
        // end() delivers onAnimationEnd, which starts the pulses, so it runs before they are cleared.
        if (scaleAnimator != null) {
            scaleAnimator.end();
        }
        if (firstView != null && secondView != null
                && thirdView != null && fourthView != null) {
            firstView.clearAnimation();
            secondView.clearAnimation();
            thirdView.clearAnimation();
            fourthView.clearAnimation();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopAnimations();
    }

    @Override
    public void show() {
        super.show();
        startIntro();
    }
}
