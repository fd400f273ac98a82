/*
 * Shows a number as seven digit images and counts from the shown value to a new one, one unit per
 * step, on a Handler. setNum drives the count. changeNumToString zero-pads each value to seven
 * characters, and scrollNums maps each character to a digit drawable. preNum holds the displayed
 * value between calls, and isRunning turns away new targets while a count is stepping. The Handler
 * is created without a Looper, so it posts to the thread that builds the view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordavio.game.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollNumView extends LinearLayout {
    /**
     * Slots num1 to num7, left to right. Slot i shows character i of the padded string.
     */
    private ImageView[] nums;
    private String targetNum = "";
    private int preNum = 0;
    private Handler handler = new Handler();
    private boolean inited;
    /**
     * The list index equals the digit value, so a parsed digit picks its own image.
     */
    private List<Drawable> numDrawables;
    boolean isRunning=false;

    public ScrollNumView(Context context) {
        super(context);
        initView();
    }

    public ScrollNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScrollNumView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The inited flag makes inflation and lookup happen once per instance.
     */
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

        }
    }

    private void scrollNums() {
        // targetNum must already be padded to seven characters, because the loop reads one
        // character per slot.
        char[] target = targetNum.toCharArray();
        for (int i = 0; i < nums.length; i++) {
            int targetDigit = Integer.parseInt("" + target[i]);
            nums[i].setImageDrawable(numDrawables.get(targetDigit));
        }
    }

    /**
     * Example: 42 becomes "0000042". A value with more than seven characters, such as 12345678,
     * becomes "0000000".
     */
    public String changeNumToString(int num) {
        String targetStr = String.valueOf(num);
        if (!TextUtils.isEmpty(targetStr) && targetStr.length() <= 7) {
            int subIndex = 7 - targetStr.length();
            for (int i = 0; i < subIndex; i++) {
                targetStr = "0" + targetStr;
            }
        } else {
            targetStr = "0000000";
        }
        return targetStr;
    }

    public void setNum(final int num) {
        // Zero is drawn at once and returns before the isRunning check. preNum and any posted
        // steps are left untouched.
        if(num==0){
            targetNum=changeNumToString(num);
            scrollNums();
            return;
        }
        if(isRunning){
            return;
        }
        // The first count from zero starts 500 below the target, so it takes at most 500 steps.
        // Example: 1200 starts at 700.
        if(preNum==0){
            if(num>500){
                preNum=num-500;
            }
        }
        // The first step comes after one second. Each later step reposts with no delay. A count
        // still waiting for its first step gives way to this one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each step moves preNum one unit toward num and redraws. It then re-posts this
                // same runnable, so the count continues until the values match.
                if (preNum < num) {
                    preNum++;
                    targetNum=changeNumToString(preNum);
                    scrollNums();
                    handler.post(this);
                    isRunning=true;
                } else if(preNum>num){
                    preNum--;
                    targetNum=changeNumToString(preNum);
                    scrollNums();
                    handler.post(this);
                    isRunning=true;
                }else{
                    // Once the values match, isRunning clears and the final value is drawn, so
                    // later setNum calls are accepted again.
                    isRunning=false;
                    targetNum=changeNumToString(preNum);
                    scrollNums();
                }
            }
        },1000);

    }

}
