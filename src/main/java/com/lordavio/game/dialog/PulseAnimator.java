/*
 * Plays a pop-in on one view and then a repeating breathing fade on four others. startPulse scales
 * pulseView 0.1 → 1.1 → 0.95 → 1.0 over 400 ms. When that ends it reveals extraView and starts a
 * task that reposts itself on a Handler every 50 ms. Each tick moves innerAlpha and outerAlpha in
 * opposite 0.1 steps and applies them to the first two views and the last two views. stopPulse is
 * the only way to end the loop.
 */
package com.lordavio.game.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class PulseAnimator {

    private final View firstView;
    private final View secondView;
    private final View thirdView;
    private final View fourthView;
    private final View pulseView;
    /**
     * innerAlpha and outerAlpha move between roughly 0.1 and 1.0 and always mirror each other. For
     * example, inner 0.1 pairs with outer 1.0 and inner 0.5 pairs with outer about 0.6.
     */
    private float innerAlpha = 0.1f;
    /**
     * Direction flag: true while innerAlpha rises, false while it falls.
     */
    private boolean growing = true;
    private float outerAlpha = 1.0f;
    private Handler dismissHandler;
    private Runnable dismissTask;
    private float baseAlpha = 0.1f;
    private View extraView = null;
    private Handler handler;
    private Runnable pulseTask;

    public PulseAnimator(View first, View second, View third, View fourth, View extraView, View pulseView) {
        this.firstView = first;
        this.secondView = second;
        this.thirdView = third;
        this.fourthView = fourth;
        this.extraView = extraView;
        this.pulseView = pulseView;
    }

    public void startPulse() {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1.1f, 0.95f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1.1f, 0.95f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.pulseView, scaleX, scaleY);
        // An accelerate factor of 1.0 eases in quadratically, so the pop-in starts slowly and
        // finishes fast.
        animator.setInterpolator(new AccelerateInterpolator(1.0f));
        animator.setDuration(400).start();
        this.handler = new Handler();
        // Each call creates a new Handler and task. Call stopPulse before starting again, because
        // stopPulse only cancels the current pair.
        this.pulseTask =  new Runnable() {

            @Override
            public void run() {
                //控制透明度变化
                if (PulseAnimator.this.innerAlpha < 1.0f) { //小于1执行扩散
                    if (PulseAnimator.this.growing) {
                        PulseAnimator.this.innerAlpha += 0.1f;
                        PulseAnimator.this.outerAlpha -= 0.1f;
                    }
                } else {
                    PulseAnimator.this.growing = false;
                }
                if (PulseAnimator.this.innerAlpha > 0.1) {
                    if (!PulseAnimator.this.growing) {
                        PulseAnimator.this.innerAlpha -= 0.1f;
                        PulseAnimator.this.outerAlpha += 0.1f;
                    }
                } else {
                    PulseAnimator.this.growing = true;
                }

                // If any of the four views is null, no alpha is applied and the task is not
                // reposted, so the loop stops.
                if (PulseAnimator.this.firstView != null && PulseAnimator.this.secondView != null && PulseAnimator.this.thirdView != null && PulseAnimator.this.fourthView != null) {
                    PulseAnimator.this.firstView.setAlpha(PulseAnimator.this.innerAlpha);
                    PulseAnimator.this.secondView.setAlpha(PulseAnimator.this.innerAlpha);
                    PulseAnimator.this.thirdView.setAlpha(PulseAnimator.this.outerAlpha);
                    PulseAnimator.this.fourthView.setAlpha(PulseAnimator.this.outerAlpha);
                    // Reposting every 50 ms gives about 20 alpha updates per second until
                    // stopPulse removes the task.
                    PulseAnimator.this.handler.postDelayed(PulseAnimator.this.pulseTask, 50);
                }

            }
        };
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {

                // extraView, if given, only becomes visible after the pop-in has finished.
                if (extraView!=null){
                    extraView.setVisibility(View.VISIBLE);
                }
                if (PulseAnimator.this.firstView != null && PulseAnimator.this.secondView != null && PulseAnimator.this.thirdView!= null && PulseAnimator.this.fourthView != null) {
                    PulseAnimator.this.handler.postDelayed(PulseAnimator.this.pulseTask, 50);
                }
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }

        });
    }

    /**
     * The alpha values and direction are not reset, so a later startPulse resumes the fade from
     * where it stopped.
     */
    public void stopPulse() {
        if (this.handler !=null)
            this.handler.removeCallbacks(this.pulseTask);
        if (this.dismissHandler !=null)
            this.dismissHandler.removeCallbacks(this.dismissTask);

    }
}
