/*
 * Gives a RelativeLayout a press-and-release scale effect, a click callback that separates short
 * from long presses, and an optional repeating pulse. onTouchEvent shrinks the view on ACTION_DOWN
 * and grows it back on ACTION_UP or ACTION_CANCEL. On ACTION_UP it then reports to ClickListener
 * once the release animation has had time to play. showScaleAnimation runs a self-repeating pulse
 * through a private Handler; hideScaleAnimation or detaching from the window stops it.
 */
package com.lordavio.game.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.Calendar;

/**
 * 封装触摸的效果
 * <p>
 * 若是需要宝箱一样的放大效果
 * <p>
 * .showScaleAnimation();
 * .hideScaleAnimation();
 * 方法控制开启关闭
 * <p>
 * <p>
 * 触摸的放大和快速适用，直接监听即可
 */

public class TouchRelativeLayout extends RelativeLayout {


    /**
     * Touch pair: a 200 ms linear scale from 1 to 0.9 and back. Each start first ends the other
     * animator, so the two never overlap.
     */
    private Animator pressAnim;
    private Animator releaseAnim;
    /**
     * Pulse pair: the same 1 to 0.9 range over 1000 ms each, with the default interpolator instead
     * of a linear one.
     */
    private Animator pulseShrinkAnim;
    private Animator pulseGrowAnim;

    public TouchRelativeLayout(Context context) {
        super(context);
        init();
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Only the pulse runnables go through this handler, so clearing it leaves the touch callbacks
     * alone, because those use the view's own post queue.
     */
    private Handler handler = new Handler();

    /**
     * Wall-clock time of the last ACTION_DOWN, read by the delayed ACTION_UP callback to choose
     * between a short and a long click.
     */
    private long mDownTime;

    private void init() {
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f);
        pressAnim = ObjectAnimator.ofPropertyValuesHolder(this, sx, sy);
        pressAnim.setDuration(200);
        pressAnim.setInterpolator(new LinearInterpolator());

        sx = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f);
        sy = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f);
        releaseAnim = ObjectAnimator.ofPropertyValuesHolder(this, sx, sy);
        releaseAnim.setDuration(200);
        releaseAnim.setInterpolator(new LinearInterpolator());

        sx = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f);
        sy = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f);
        pulseShrinkAnim = ObjectAnimator.ofPropertyValuesHolder(this, sx, sy);
        pulseShrinkAnim.setDuration(1000);
        sx = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f);
        sy = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f);
        pulseGrowAnim = ObjectAnimator.ofPropertyValuesHolder(this, sx, sy);
        pulseGrowAnim.setDuration(1000);
    }

    public void hideScaleAnimation() {
        // Clears both pending pulse runnables, which stops the loop. A pulseShrinkAnim or pulseGrowAnim already
        // running still plays to its end.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Always returns true, so the view consumes ACTION_DOWN and keeps receiving the rest of the
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Ending pressAnim snaps the view to 0.9 first, so releaseAnim starts from the same
                        // scale without a jump.
                        pressAnim.end();
                        releaseAnim.start();
                    }
                });
                break;
            // Moving does nothing: the view stays shrunk, and lifting outside its bounds still
            // reports a click.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                post(new Runnable() {
                    @Override
                    public void run() {
                        pressAnim.end();
                        releaseAnim.start();
                    }
                });
                // The 200 ms delay matches releaseAnim, so the listener fires after the view has grown
                // back to full size.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(listener!=null){
                            Log.i("yym","、、、、、"+Calendar.getInstance().getTimeInMillis());
                            // The elapsed time is taken 200 ms after the finger lifts, so it
                            // includes that delay. A 700 ms hold gives about 900 ms and
                            // onClick(true); a 900 ms hold gives about 1100 ms and onClick(false).
                            if(Calendar.getInstance().getTimeInMillis()-mDownTime>1000){
                                listener.onClick(false);
                            }else {
                                listener.onClick(true);
                            }
                        }
                    }
                }, 200);
                break;
            case MotionEvent.ACTION_DOWN:
                mDownTime = Calendar.getInstance().getTimeInMillis();
                Log.i("yym","..."+mDownTime);
                post(new Runnable() {
                    @Override
                    public void run() {
                        releaseAnim.end();
                        pressAnim.start();
                    }
                });
                break;
        }

        return true;
    }


    private ClickListener listener;

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onClick(boolean shortClick);
    }

    /**
     * Second half of a pulse cycle, run at 1000 ms. Ending the shrink pins the scale at 0.9 before
     * the grow starts.
     */
    private Runnable pulseGrowRunnable = new Runnable() {
        @Override
        public void run() {
            pulseShrinkAnim.end();
            pulseGrowAnim.start();
        }
    };

    /**
     * Calling showScaleAnimation again at 2000 ms is what makes the pulse repeat until the handler
     * is cleared.
     */
    private Runnable repeateRunable = new Runnable() {
        @Override
        public void run() {
            showScaleAnimation();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pulse loop ends with the screen, so its runnables don't keep the view alive.
        hideScaleAnimation();
    }

    /**
     * Clearing pending runnables first keeps repeated calls from stacking loops, and ending the
     * grow snaps the scale to 1. Timeline: shrink from 0 to 1000 ms, grow from 1000 to 2000 ms,
     * restart at 2000 ms.
     */
    public void showScaleAnimation() {
        hideScaleAnimation();
        pulseGrowAnim.end();
        pulseShrinkAnim.start();
        handler.postDelayed(pulseGrowRunnable, 1000);
        handler.postDelayed(repeateRunable, 2000);
    }
}
