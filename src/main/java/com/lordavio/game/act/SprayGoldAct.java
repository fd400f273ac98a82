/*
 * Plays a short reward scene for a number of gold leaves, then closes itself. onCreate reads the
 * count and calls showReward, which sets images and text, starts music and animations, and
 * launches a worker thread whose 150 messages the main-thread handler turns into hearts. Posting
 * the activity itself as a Runnable ends it after three seconds, and onDestroy drops pending
 * handler work and frees the player.
 */
package com.lordavio.game.act;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.view.LoveLayout;

public class SprayGoldAct extends BaseActivity implements Runnable {
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * loveLayout; 291 is the only code handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291:
                    loveLayout.addLove();
                    break;
            }
        }
    };
    // 背景音乐
    private MediaPlayer mediaPlayer;
    private LoveLayout loveLayout;
    private long leafs;
    /**
     * Counts hearts sent by the worker thread; the loop stops once it reaches 150, and it is not
     * reset.
     */
    private int counter = 0; // 控制爱心的结束

    private void showReward() {
        // init views
        ImageView leftImg = findViewById(R.id.compound_ok); // 左边图片
        ImageView rightImg = findViewById(R.id.compound_bit);// 右边图片
        ImageView centerImg = findViewById(R.id.compound_bride_img);// 中间照片
        TextView articleBrideName = findViewById(R.id.compound_article_bride_name);
        loveLayout = findViewById(R.id.compound_bride_ll);// 爱心
        ImageView drawableBitIv = findViewById(R.id.compound_bit_iv);


        // set data
        centerImg.setImageResource(R.mipmap.leaf_01);
        articleBrideName.setText("金叶子x" + leafs);
        // 背景音乐
        mediaPlayer = MediaPlayer.create(this, R.raw.species);

        // animation
        leftImg.setVisibility(View.VISIBLE);
        rightImg.setVisibility(View.VISIBLE);

        drawableBitIv.setBackgroundResource(R.drawable.act_identifying_pitch);
        drawableBitIv.setAlpha(0.5f);

        // 出现动画
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", 1, 0.8F, 1, 0.8F, 1);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleX", 0.6F, 0.8F, 1.0f, 0.8F, 1.0f);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scaleY", 0.6F, 0.8F, 1.0F, 0.8F, 1.0f);
        // 出现动画
        ObjectAnimator.ofPropertyValuesHolder(leftImg, holder1, holder2, holder3).setDuration(1000L).start();
        ObjectAnimator.ofPropertyValuesHolder(rightImg, holder1, holder2, holder3).setDuration(1000L).start();
        // 播放图片动画
        rightImg.setImageResource(R.drawable.compound_dialog_bride_bit_draw);
        // The cast holds only if the drawable resource set just above is a frame animation list.
        AnimationDrawable anim = (AnimationDrawable) rightImg.getDrawable();
        anim.start();

        //start it
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (counter < 150) {
                        counter++;
                        Thread.sleep(10L);
                        handler.sendEmptyMessage(291);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        mediaPlayer.start();
        // Passes the activity itself, whose run() calls finish(), so the scene closes three
        // seconds after it starts.
        handler.postDelayed(this, 3000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compound_dialog_bride);
        if (getIntent() == null) {
            finish();
        } else {
            // A missing extra yields 0, shown as 金叶子x0.
            leafs = getIntent().getLongExtra("give_leafs", 0);
        }


        showReward();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token clears every callback and message, cancelling the pending finish and any
        // queued hearts.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public void run() {
        finish();
    }


}
