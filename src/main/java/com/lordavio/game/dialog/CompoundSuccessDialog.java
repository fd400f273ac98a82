/*
 * Celebrates a successful fragment combination and lets the user share it. The constructor logs an
 * analytics event, inflates the layout and wires two actions. Close dismisses the dialog. Share
 * captures this dialog's window to a bitmap, saves it through ImageSaver, opens PublishAct with
 * the award name and the saved path, and then dismisses. showReward fills in the award image and
 * name, starts one-second pulse animations on the meteor and background images plus a frame
 * animation, and posts a JDDEvent on RxBus when the background animation ends.
 */
package com.lordavio.game.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.PublishAct;
import com.lordavio.game.bean.Debris;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.utils.ImageSaver;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 碎片合成成功页面
 */
public class CompoundSuccessDialog extends BaseDialog {

    private View contentView;
    private ImageView okImage;
    private ImageView bitImage;
    private ImageView resultImage;
    private TextView nameText;
    private TextView shareText;
    private ImageView closeImage;
    private String imageUrl;
    private Handler dismissHandler = new Handler();
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private final RxAppCompatActivity activity;

    public CompoundSuccessDialog(RxAppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    public void initView() {
        MobclickAgent.onEvent(getContext(),  "reward_0004");
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.compound_dialog_layout, null);
        okImage = contentView.findViewById(R.id.compound_ok);
        bitImage = contentView.findViewById(R.id.compound_bit);
        resultImage = contentView.findViewById(R.id.compound_img);
        nameText = contentView.findViewById(R.id.compound_article_name);
        shareText = contentView.findViewById(R.id.compound_partake_of);
        closeImage = contentView.findViewById(R.id.compound_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The file name is the current time in milliseconds, so shares made at different
                // moments get different names. The capture runs on click, after the dialog has
                // been laid out and drawn.
                imageUrl = ImageSaver.saveBitmap(String.valueOf(System.currentTimeMillis()), captureScreen());

                // PublishAct receives the award name as the text currently shown in nameText under
                // "compound_article_name", and the saved image path under "imgUrl".
                getContext().startActivity(new Intent(getContext(), PublishAct.class)
                        .putExtra("compound_article_name", nameText.getText())
                        .putExtra("imgUrl", imageUrl));
                dismiss();
            }
        });

        Window window = getWindow();
        window.getDecorView().setPadding(60, 320, 60, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        setContentView(contentView);

        setContentView(contentView);

    }

    public void showReward(Debris debris) {
        // debris and its awards list must be non-null, or this line throws before anything is
        // shown.
        ImageLoader.loadImage(getContext(), debris.getAwardsList().getAwardsImage(), resultImage);
        nameText.setText(debris.getAwardsName());

        // Five keyframes make four segments over 1000 ms. Alpha goes 1 → 0.8 → 1 → 0.8 → 1 and
        // scale goes 0.6 → 0.8 → 1 → 0.8 → 1, so both views end at full size and full opacity.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.8f, 1.0f, 0.8F, 1.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 0.8f, 1.0f, 0.8F, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 0.8f, 1.0f, 0.8F, 1.0f);
        ObjectAnimator bitAnimator = ObjectAnimator.ofPropertyValuesHolder(bitImage, alpha, scaleX, scaleY).setDuration(1000);

        bitAnimator.start();

        //合成背景动画
        ObjectAnimator backAnimator = ObjectAnimator.ofPropertyValuesHolder(okImage, alpha, scaleX, scaleY).setDuration(1000);

        // The same value holders drive okImage too, so the background and the meteor pulse in
        // step.
        backAnimator.start();

        //流星效果
            bitImage.setImageResource(R.drawable.compound_bit_draw);
            // The cast only works if compound_bit_draw is an animation-list drawable. The frame
            // animation runs while bitAnimator keeps scaling and fading the same view.
            AnimationDrawable animationDrawable = (AnimationDrawable) this.bitImage.getDrawable();
            animationDrawable.start();

        // The listener is attached after start() and is still called, because the animation only
        // advances on later frames.
        backAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The event is posted about one second after showReward, once the background pulse
                // ends.
                RxBus.getInstance().post(new JDDEvent(17));

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        show();
    }


    /**
     * 获取当前窗口的截屏
     */
    public Bitmap captureScreen() {
        // This captures the dialog's own window, not the activity behind it, and it gives a usable
        // image only after the dialog has been drawn.
        View rootView = getWindow().getDecorView().getRootView();

        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();

        // 从DrawingCache中拿到Bitmap
        return rootView.getDrawingCache();
    }
}
