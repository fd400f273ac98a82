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


    private Animator anim1;
    private Animator anim2;
    private Animator anim3;
    private Animator anim4;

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

    private Handler handler = new Handler();

    private long mCurrentTime;

    /**
     * Touch press-in and release animations run 200 ms each with a linear interpolator. The
     * looping pulse animations run 1000 ms each with the default interpolator.
     */
    private void init() {
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f);
        anim1 = ObjectAnimator.ofPropertyValuesHolder(this, sx, sy);
        anim1.setDuration(200);
        anim1.setInterpolator(new LinearInterpolator());

        sx = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f);
        sy = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f);
        anim2 = ObjectAnimator.ofPropertyValuesHolder(this, sx, sy);
        anim2.setDuration(200);
        anim2.setInterpolator(new LinearInterpolator());

        sx = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f);
        sy = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f);
        anim3 = ObjectAnimator.ofPropertyValuesHolder(this, sx, sy);
        anim3.setDuration(1000);
        sx = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f);
        sy = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f);
        anim4 = ObjectAnimator.ofPropertyValuesHolder(this, sx, sy);
        anim4.setDuration(1000);
    }

    public void hideScaleAnimation() {
        // Clears both pending pulse runnables, which stops the loop. An anim3 or anim4 already
        // running still plays to its end.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Restores the scale but never notifies the listener.
            case MotionEvent.ACTION_CANCEL:
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Ending anim1 snaps the view to 0.9 first, so anim2 starts from the same
                        // scale without a jump.
                        anim1.end();
                        anim2.start();
                    }
                });
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                post(new Runnable() {
                    @Override
                    public void run() {
                        anim1.end();
                        anim2.start();
                    }
                });
                // The 200 ms delay matches anim2, so the listener fires after the view has grown
                // back to full size.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(listener!=null){
                            Log.i("yym","、、、、、"+Calendar.getInstance().getTimeInMillis());
                            // The press time is measured when this callback runs, so it includes
                            // the 200 ms delay. For example, a press held 850 ms gives 1050 ms,
                            // which counts as a long press (false).
                            if(Calendar.getInstance().getTimeInMillis()-mCurrentTime>1000){
                                listener.onClick(false);
                            }else {
                                listener.onClick(true);
                            }
                        }
                    }
                }, 200);
                break;
            case MotionEvent.ACTION_DOWN:
                mCurrentTime = Calendar.getInstance().getTimeInMillis();
                Log.i("yym","..."+mCurrentTime);
                post(new Runnable() {
                    @Override
                    public void run() {
                        anim2.end();
                        anim1.start();
                    }
                });
                break;
        }

        // Always consumes the event so that MOVE and UP keep arriving after DOWN.
        return true;
    }


    private ClickListener listener;

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onClick(boolean shortClick);
    }

    private Runnable runAnim2Runable = new Runnable() {
        @Override
        public void run() {
            anim3.end();
            anim4.start();
        }
    };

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

    public void showScaleAnimation() {
        // Clears earlier posts so repeated calls don't stack loops. One cycle is a 1000 ms shrink,
        // a 1000 ms grow, and a restart at 2000 ms.
        hideScaleAnimation();
        anim4.end();
        anim3.start();
        handler.postDelayed(runAnim2Runable, 1000);
        handler.postDelayed(repeateRunable, 2000);
    }
}
