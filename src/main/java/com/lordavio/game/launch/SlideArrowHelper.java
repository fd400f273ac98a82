/*
 * Shows a slide hint. One second after start(), the arrow container slides in, its frame animation
 * plays, and the RecyclerView nudges sideways and back; 3 seconds later the arrow hides. Each hide
 * sends message 1 to the handler 30 seconds later, which shows the arrow again. A scroll of the
 * MyScrollView hides the arrow and reschedules that message. The nudge loops only while the frame
 * drawable runs, so stopping the drawable ends it after the current return pass.
 */
package com.lordavio.game.launch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lordavio.game.R;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.view.MyScrollView;

public class SlideArrowHelper {
    AnimationDrawable slideDrawable;
    private Context context;
    private View container;
    private ImageView slideImage;
    private MyScrollView scrollView;
    private RecyclerView recyclerView;
    private ObjectAnimator forwardAnimator, backAnimator;
    /**
     * Runs on the constructing thread's looper, and all view changes are posted through it.
     * Message 1 means show the arrow.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (firstShowTimer != null) {
                    showArrow();
                }
            }
        }
    };

    /**
     * A single 1000 ms wait; its finish is the first show after start().
     */
    CountDownTimer firstShowTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            showArrow();
        }
    };

    public SlideArrowHelper(Context context, View container, MyScrollView scrollView, RecyclerView recyclerView) {
        this.container = container;
        this.context = context;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        bindViews();
        createAnimators();
        listenScroll();
    }

    private void createAnimators() {
        // Start and end values are read once, here. With translationX 0 and dpToPx giving 100,
        // forward moves 0→100, then back moves 100→0 (start plus 100, then minus start), each over
        // 1000 ms.
        forwardAnimator = ObjectAnimator.ofFloat(recyclerView, "translationX", recyclerView.getTranslationX(),
                ToastManager.dpToPx(context, 50f));
        forwardAnimator.setDuration(1000);
        forwardAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                backAnimator.start();
            }

            @Override public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        });
        backAnimator = ObjectAnimator.ofFloat(recyclerView, "translationX", recyclerView.getTranslationX() + ToastManager.dpToPx(context, 50f),
                -recyclerView.getTranslationX());
        backAnimator.setDuration(1000);
        backAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                // This check stops the back-and-forth: once hideArrow or release stops the
                // drawable, no new forward pass starts.
                if (slideDrawable.isRunning()) {
                    forwardAnimator.start();
                }
            }

            public void onAnimationRepeat(Animator animator) {
            }

            @Override public void onAnimationStart(Animator animator) {
            }
        });
    }

    private void bindViews() {
        slideImage = container.findViewById(R.id.game_slide_iv);
        slideImage.setImageResource(R.drawable.jiantong_anim);
        // The cast throws if the jiantong_anim resource is not an AnimationDrawable.
        slideDrawable = (AnimationDrawable) slideImage.getDrawable();
    }

    private void showArrow() {
        handler.post(new Runnable() {
            @Override public void run() {
                // Going GONE, then VISIBLE with the in-animation attached, makes the container
                // slide in from the left each time, even if it was already showing.
                container.setVisibility(View.GONE);
                container.setAnimation(AnimationUtils.makeInAnimation(context, true));
                container.setVisibility(View.VISIBLE);
                if (!slideDrawable.isRunning()) {
                    slideDrawable.start();
                }
                startForward();
                // The arrow stays up for 3000 ms before hideArrow runs.
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        hideArrow();
                    }
                }, 3000);
            }
        });
    }

    private void startForward() {
        forwardAnimator.start();
    }

    private void hideArrow() {
        handler.post(new Runnable() {
            @Override public void run() {
                if (slideDrawable != null && slideDrawable.isRunning()) {
                    slideDrawable.stop();
                }
                // Slides out only when the container is showing, so repeated hides from scrolling
                // don't replay the out-animation. The reshow is still scheduled either way.
                if (container.getVisibility() != View.GONE) {
                    container.setAnimation(AnimationUtils.makeOutAnimation(context, false));
                    container.setVisibility(View.GONE);
                }
                // show the arrow again after 30 seconds
                handler.sendEmptyMessageDelayed(1, 30000);
            }
        });
    }

    private void listenScroll() {
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                onScrolled();
                rescheduleShow();
            }
        });
    }

    private void rescheduleShow() {
        // Drops any pending show message and queues a new one 30 seconds out.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 30000);
    }

    private void onScrolled() {
        hideArrow();
    }

    public void start() {
        firstShowTimer.start();
    }

    public void release() {
        // A null token removes every posted runnable and message, including the delayed hides and
        // reshows.
        handler.removeCallbacksAndMessages(null);
        scrollView.setOnScrollListener(null);
        firstShowTimer.cancel();
        // Cancelling forwardAnimator also delivers onAnimationEnd, which starts backAnimator, so
        // backAnimator is cancelled after it. The drawable is stopped first, so backAnimator's end
        // does not start forwardAnimator again.
        slideDrawable.stop();
        forwardAnimator.cancel();
        backAnimator.cancel();
    }
}
