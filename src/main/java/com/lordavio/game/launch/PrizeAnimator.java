/*
 * Loops a prize image between a frame-by-frame glow drawable and an animation set loaded from
 * resources: the glow plays for the sum of its frame durations, then the still image runs the set,
 * and when the set ends the glow starts again while stopped is false. Stopping cancels pending
 * restarts and running animations and leaves the still image floating up and down.
 */
package com.lordavio.game.launch;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.R;
import com.lordavio.game.utils.ToastManager;

public class PrizeAnimator {
    AnimationSet prizeSet;
    private ImageView prizeImage;
    private RotateAnimation rotateAnim;
    private TranslateAnimation floatAnim;
    private Handler handler = new Handler();
    /**
     * Checked both when the set ends and in the delayed runnable, so a stop between them still
     * prevents a restart.
     */
    boolean stopped;

    public PrizeAnimator(ImageView prizeImage) {
        this.prizeImage = prizeImage;
        initAnimations();
    }

    private void initAnimations() {
        prizeSet = (AnimationSet) AnimationUtils.loadAnimation(JDDApplication.getAppContext(), R.anim.prize_set);
        rotateAnim = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        rotateAnim.setInterpolator(interpolator);
        rotateAnim.setDuration(1500);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setRepeatMode(Animation.REVERSE);
        rotateAnim.setFillAfter(true);
        rotateAnim.setStartOffset(10);

        // Moves the image 10 dp up and back, 500 ms each way, forever.
        floatAnim = new TranslateAnimation(0, 0, 0, -ToastManager.dpToPx(JDDApplication.getAppContext(), 10));
        floatAnim.setRepeatCount(Animation.INFINITE);
        floatAnim.setInterpolator(interpolator);
        floatAnim.setDuration(500);
        floatAnim.setRepeatMode(Animation.REVERSE);
    }

    public void startPrizeAnimation() {
        prizeImage.clearAnimation();
        stopped = false;
        prizeImage.setImageResource(R.drawable.prize_guangxiao);
        // The cast requires prize_guangxiao to be an AnimationDrawable.
        AnimationDrawable glowFrames = (AnimationDrawable) prizeImage.getDrawable();
        glowFrames.start();
        int duration = 0;
        // Sums one pass of the glow; frames of 100, 100 and 200 ms delay the set by 400 ms.
        for (int i = 0; i< glowFrames.getNumberOfFrames(); i++)  {
            duration += glowFrames.getDuration(i);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                prizeImage.setImageResource(R.mipmap.prize_0011);
                prizeImage.startAnimation(prizeSet);
            }
        }, duration);
        // The listener is set before the delayed start runs, so it catches the first end of the
        // set and keeps the loop going.
        prizeSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!stopped) {
                    prizeImage.setImageResource(R.drawable.prize_guangxiao);
                    AnimationDrawable glowFrames = (AnimationDrawable) prizeImage.getDrawable();
                    glowFrames.start();
                    int duration = 0;
                    for (int i = 0; i < glowFrames.getNumberOfFrames(); i++) {
                        duration += glowFrames.getDuration(i);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!stopped) {
                                prizeImage.setImageResource(R.mipmap.prize_0011);
                                prizeImage.startAnimation(prizeSet);
                            }
                        }
                    }, duration);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
    public void stopPrizeAnimation() {
        stopped = true;
        // Passing null drops every pending runnable, including a queued restart of the set.
        handler.removeCallbacksAndMessages(null);
        prizeImage.clearAnimation();
        // The drawable may already be the still image, so it is checked before being stopped as an
        // animation.
        if (prizeImage.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) prizeImage.getDrawable();
            if (ad.isRunning()) {
                ad.stop();
            }
        }
        prizeImage.setImageResource(R.mipmap.prize_0011);
        prizeImage.startAnimation(floatAnim);
    }
}
