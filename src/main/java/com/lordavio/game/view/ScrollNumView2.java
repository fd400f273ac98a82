/*
 * Shows a seven-character value as digit images and rolls each changed digit through the digits in
 * between, one slot at a time from right to left. setNum checks the string, and scrollNums splits
 * the new and previous values into char arrays and starts at the rightmost slot. scroll picks
 * UpImageRunnable or DownImageRunnable for that slot. Each draws one digit every 200 ms. When a
 * runnable reaches its target, it lowers the shared index and calls scroll for the slot to its
 * left. Only one slot changes at a time, and the chain ends at slot 0.
 */
package com.lordavio.game.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordavio.game.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollNumView2 extends LinearLayout {
    private ImageView[] nums;
    private TranslateAnimation upTranslate;
    private TranslateAnimation downTranslate;
    private String targetNum = "";
    /**
     * The last value set, which the next setNum compares against, char by char. It must stay seven
     * digits.
     */
    private String preNum = "0000000";
    private Handler handler = new Handler();
    private boolean inited;
    private List<Drawable> numDrawables;
    /**
     * These arrays hold the characters for the current run and are replaced on each scrollNums
     * call.
     */
    char[] targetNums;
    char[] preNums;
    /**
     * The slot the chain is on. Finished runnables and skipped equal digits move it one slot left.
     */
    int index;

    public ScrollNumView2(Context context) {
        super(context);
        initView();
    }

    public ScrollNumView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollNumView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScrollNumView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        if (!inited) {
            inited = true;
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.scroll_num_layout, this);
            nums = new ImageView[7];
            nums[0] = view.findViewById(R.id.num1);
            nums[1] = view.findViewById(R.id.num2);
            nums[2] = view.findViewById(R.id.num3);
            nums[3] = view.findViewById(R.id.num4);
            nums[4] = view.findViewById(R.id.num5);
            nums[5] = view.findViewById(R.id.num6);
            nums[6] = view.findViewById(R.id.num7);

            numDrawables = new ArrayList<>();
            numDrawables.add(getResources().getDrawable(R.mipmap.num_0));
            numDrawables.add(getResources().getDrawable(R.mipmap.num_1));
            numDrawables.add(getResources().getDrawable(R.mipmap.num_2));
            numDrawables.add(getResources().getDrawable(R.mipmap.num_3));
            numDrawables.add(getResources().getDrawable(R.mipmap.num_4));
            numDrawables.add(getResources().getDrawable(R.mipmap.num_5));
            numDrawables.add(getResources().getDrawable(R.mipmap.num_6));
            numDrawables.add(getResources().getDrawable(R.mipmap.num_7));
            numDrawables.add(getResources().getDrawable(R.mipmap.num_8));
            numDrawables.add(getResources().getDrawable(R.mipmap.num_9));


            upTranslate = new TranslateAnimation(0, 0, -numDrawables.get(0).getIntrinsicHeight(), numDrawables.get(0).getIntrinsicHeight());
            upTranslate.setDuration(150);


            downTranslate = new TranslateAnimation(0, 0, numDrawables.get(0).getIntrinsicHeight(), -numDrawables.get(0).getIntrinsicHeight());
            downTranslate.setDuration(150);
        }
    }

    /**
     * Example: target 7 and previous 3 start an up runnable. It draws 3, 4, 5, 6, 7 at 200 ms
     * intervals, then moves on to the next slot. Digits are compared by value, so the roll never
     * wraps past 9 to 0.
     */
    private void scroll(int position) {
        int targetDigit = Integer.parseInt("" + targetNums[position]);
        int preDigit = Integer.parseInt("" + preNums[position]);
        if (targetDigit > preDigit) {
            upScroll(targetDigit, preDigit, nums[position]);
        } else if (targetDigit < preDigit) {
            downScroll(targetDigit, preDigit, nums[position]);
        } else {
            // An equal digit is drawn at once, in case an earlier run stopped midway on this slot.
            nums[position].setImageDrawable(numDrawables.get(targetDigit));
            //当前数字滚动完毕,后面数字继续滚动
            if (position != 0) {
                int nextPostion = position - 1;
                index = nextPostion;
                scroll(nextPostion);
            }
        }
    }

    private void scrollNums() {
        targetNums = targetNum.toCharArray();
        preNums = preNum.toCharArray();
        // The run starts at the rightmost slot, index 6.
        int maxIndex = nums.length - 1;
        index = maxIndex;
        scroll(index);
    }

    public void setNum(final String targetStr) {
        // Anything other than exactly seven digits, such as "123" or "12a4567", is ignored, and
        // the view keeps its current digits.
        if (TextUtils.isEmpty(targetStr) || targetStr.length() != 7 || !TextUtils.isDigitsOnly(targetStr)) {
            return;
        }
        // Steps still running from an earlier value stop here; the new run starts from that value.
        handler.removeCallbacksAndMessages(null);
        targetNum = targetStr;
        scrollNums();
        // preNum takes the new value at once, so the next setNum compares against it.
        preNum = targetStr;
    }


    /**
     * startNum is the old digit, drawn first. targetNum is the digit it stops on.
     */
    public void upScroll(int targetNum, int startNum, ImageView numImageView) {
        // The 200 ms delay comes before the first frame, so it also forms the pause between one
        // slot and the next.
        handler.postDelayed(new UpImageRunnable(targetNum, startNum, numImageView), 200);
    }

    public void downScroll(int targetNum, int startNum, ImageView numImageView) {
        handler.postDelayed(new DownImageRunnable(targetNum, startNum, numImageView), 200);
    }

    /**
     * Each runnable keeps its own digit counter, named preNum here. That name shadows the outer
     * seven-character preNum string.
     */
    private class UpImageRunnable implements Runnable {
        private int tagetNum;
        private int preNum;
        private ImageView numImageView;

        public UpImageRunnable(int targetNum, int startNum, ImageView numImageView) {
            this.tagetNum = targetNum;
            this.preNum = startNum;
            this.numImageView = numImageView;
        }

        @Override
        public void run() {
            // The current digit is drawn before the comparison, so the target digit itself is
            // shown on the final run.
            numImageView.setImageDrawable(numDrawables.get(preNum));
            if (preNum != tagetNum) {// 滚动未结束
                preNum++;
                handler.postDelayed(this, 200);
            }else{
                //当前数字滚动完毕,后面数字继续滚动
                if(index!=0){
                    index--;
                    scroll(index);
                }
            }
        }
    }

    /**
     * This runnable mirrors UpImageRunnable but counts down by one each step until it reaches the
     * lower target digit.
     */
    private class DownImageRunnable implements Runnable {
        private int tagetNum;
        private int preNum;
        private ImageView numImageView;

        public DownImageRunnable(int targetNum, int startNum, ImageView numImageView) {
            this.tagetNum = targetNum;
            this.preNum = startNum;
            this.numImageView = numImageView;
        }

        @Override
        public void run() {
            numImageView.setImageDrawable(numDrawables.get(preNum));
            if (preNum != tagetNum) {// 滚动未结束
                preNum--;
                handler.postDelayed(this, 200);
            }else{
                //当前数字滚动完毕,后面数字继续滚动
                if(index!=0){
                    index--;
                    scroll(index);
                }
            }
        }
    }
}
