/*
 * Shows one centred custom-layout toast for a chosen time. A lazily created singleton holds the
 * toast, a Handler, and an idle flag. show() starts a ToastTimer and sets idle to false, and
 * showLoop keeps re-posting toast.show() while idle stays false. When the timer finishes,
 * cancelToast hides the toast and resets idle, which ends the loop.
 */
package com.lordavio.game.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.R;

public class ToastUtils2 {
    /**
     * Handler() binds to the looper of the thread that first calls getInstance(), so that thread
     * needs a Looper.
     */
    private Handler handler= new Handler();
    private boolean idle=true;
    private Toast toast;
    private ToastTimer countDownTimer;

    private ToastUtils2(Context context) {
        View view=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_tip_layout, null);
        if(toast==null){
            toast=new Toast(context);
        }
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
    }

    public static ToastUtils2 getInstance(){
        return Holder.instance;
    }

    private static class Holder{
        /**
         * Built on first getInstance() call through holder-class initialisation, using the
         * application context.
         */
        private static ToastUtils2 instance=new ToastUtils2(JDDApplication.mApp);
    }
    private void cancelToast(){
        if(toast!=null){
            toast.cancel();
        }
        // Resetting idle is what stops showLoop at its next run and allows a later show() call.
        idle=true;
    }

    // Re-shows the toast every millisecond until the timer finishes
    private void showLoop(){
        if(!idle){
            toast.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoop();
                }
            },1);
        }
    }

    public void show(int duration) {
        // Duration is in milliseconds. A call while a toast is still showing is ignored, not
        // queued or extended.
        if (idle) {
            countDownTimer=new ToastTimer(duration,1000);
            countDownTimer.start();
            idle=false;
            showLoop();
        }
    }

    private class ToastTimer extends CountDownTimer{
        public ToastTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Finishing the countdown is the only place that hides the toast and returns to idle.
            ToastUtils2.this.cancelToast();
        }
    }

}
