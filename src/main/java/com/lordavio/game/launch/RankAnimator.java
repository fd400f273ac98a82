/*
 * Animates three podium icons, a blinking rank-change arrow and a countdown text inside one
 * inflated rank page. The constructor looks up the views and prepares the animations, after which
 * startFrames, startCountdown and the up/down calls may come in any order. Delayed runnables on
 * the shared handler and the single countdown timer are the only pending work, and release cancels
 * both and clears the view animations.
 */
package com.lordavio.game.launch;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.utils.TimeUtils;

public class RankAnimator {

    /**
     * Bound to the constructing thread's looper; its queued callbacks are the ones release
     * removes.
     */
    private Handler handler = new Handler();
    private ImageView no1Icon;
    private ImageView no2Icon;
    private ImageView no3Icon;
    private ImageView upDownIcon;
    private TextView countdownText;
    AlphaAnimation blinkAnimation;
    AnimationDrawable no1Frames;
    AnimationDrawable no2Frames;
    AnimationDrawable no3Frames;
    private CountdownTick countdownTimer;

    public RankAnimator(Context context, View view) {

        no1Icon = view.findViewById(R.id.rank_no1_iv);
        no2Icon = view.findViewById(R.id.rank_no2_iv);
        no3Icon = view.findViewById(R.id.rank_no3_iv);
        upDownIcon = view.findViewById(R.id.rank_up_and_down);
        countdownText = view.findViewById(R.id.rank_count_time);
        initAnimations();
    }

    private void initAnimations() {

        // Alpha goes from 0.1 to 1.0 in 500 ms and then reverses, forever, so one full blink takes
        // 1000 ms.
        blinkAnimation = new AlphaAnimation(0.1f, 1.0f);
        blinkAnimation.setDuration(500);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);

        no1Icon.setImageResource(R.drawable.rank_no1);
        no2Icon.setImageResource(R.drawable.rank_no2);
        no3Icon.setImageResource(R.drawable.rank_no3);
        // Each cast needs the rank drawables to be animation lists; the drawables are read after
        // setting the images so they belong to these views.
        no1Frames = (AnimationDrawable) no1Icon.getDrawable();
        no2Frames = (AnimationDrawable) no2Icon.getDrawable();
        no3Frames = (AnimationDrawable) no3Icon.getDrawable();
    }

    public void startFrames() {
        if (!no1Frames.isRunning()) {
            no1Frames.start();
        }

        // Staggers the icons: no1 starts at once, no2 after 1000 ms and no3 after 2000 ms, each
        // skipped if already running.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!no2Frames.isRunning()) {
                    no2Frames.start();
                }
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!no3Frames.isRunning()) {
                    no3Frames.start();
                }
            }
        }, 2000);
    }


    /**
     * Cancelling first leaves only one timer writing the text. It ticks every 1000 ms, so
     * 3,725,000 ms passes 3725 s to formatDuration on the first tick.
     */
    public void startCountdown(long millis) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountdownTick(millis, 1000);
        countdownTimer.start();
    }

    public void startUpDownAnimation() {
        upDownIcon.startAnimation(blinkAnimation);
    }

    public void stopUpDownAnimation() {
        upDownIcon.clearAnimation();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (no1Icon != null) {
            no1Icon.clearAnimation();
        }
        if (no2Icon != null) {
            no2Icon.clearAnimation();
        }
        if (no3Icon != null) {
            no3Icon.clearAnimation();
        }
        if (upDownIcon != null) {
            upDownIcon.clearAnimation();
        }
    }

    /**
     * Writes the remaining time in whole seconds after a fixed prefix label; as an inner class it
     * reaches countdownText directly.
     */
    class CountdownTick extends CountDownTimer {
        public CountdownTick(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Sets the zero reading explicitly, since the ticks stop before a zero value is
            // reported.
            countdownText.setText("倒计时:" + "00:00:00");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdownText.setText("倒计时:" + TimeUtils.formatDuration(millisUntilFinished / 1000));
        }
    }
}
