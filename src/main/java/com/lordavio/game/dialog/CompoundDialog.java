/*
 * Shows a result dialog near the top of the screen with an image and a name, plays one of two
 * celebration effects, and closes itself three seconds later. showCompound drives everything. It
 * fills the views, posts JDDEvent(2) on RxBus and logs an analytics event. It then either animates
 * the ok and bit images or starts the LoveHandler heart loop together with a sound. LoveHandler
 * and DismissTask reach the layout and the dialog through weak references. The dismiss listener
 * clears that handler's queue, releases the MediaPlayer and calls the optional callback.
 */
package com.lordavio.game.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.view.LoveLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * @Introduce: 弹框提醒
 */
public class CompoundDialog extends BaseDialog {
    private View rootView;
    private ImageView bitImage;
    private ImageView okImage;
    private ImageView brideImage;
    private TextView brideName;
    private LoveLayout loveLayout;
    private LoveHandler loveHandler;
    private LinearLayout bitBackground;
    private ImageView bitImageView;

    public CompoundDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.compound_dialog_bride, null);
        okImage = rootView.findViewById(R.id.compound_ok);
        bitImage = rootView.findViewById(R.id.compound_bit);
        brideImage = rootView.findViewById(R.id.compound_bride_img);
        brideName = rootView.findViewById(R.id.compound_article_bride_name);
        loveLayout = rootView.findViewById(R.id.compound_bride_ll);
        bitBackground = rootView.findViewById(R.id.compound_bit_bg);
        bitImageView = rootView.findViewById(R.id.compound_bit_iv);
        // One handler is created per dialog and reused across showCompound calls, so its heart
        // counter carries over between shows.
        loveHandler = new LoveHandler(loveLayout);
        setContentView(rootView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 顶部占位
        window.setGravity(Gravity.TOP);
        // With TOP gravity, y is an offset from the top edge. For example, 60 dp becomes 180 px at
        // density 3.
        params.y  = ToastManager.dpToPx(getContext(),60f);
        window.setAttributes(params);
    }

    public interface DismissCallback {
        void onDismissed();
    }


    /**
     * effect 1 plays the pulse and frame animations. Any other value adds hearts and plays the sound.
     * Either way the dialog dismisses itself after 3000 ms. listener may be null.
     */
    public void showCompound(String imageUrl, String name, final DismissCallback listener, int effect) {
        ImageLoader.loadImage(getContext(),imageUrl,brideImage);
        brideName.setText(name);
        RxBus.getInstance().post(new JDDEvent(2));
        MobclickAgent.onEvent(getContext(),"sign_0002");

        // The player is created on every call. The dismiss listener below stops and releases it,
        // and it guards against create returning null.
        final MediaPlayer player=MediaPlayer.create(this.getContext(),R.raw.species);
        if (effect == 1) {
            okImage.setVisibility(View.VISIBLE);
            bitImage.setVisibility(View.VISIBLE);
            bitImageView.setBackgroundResource(R.mipmap.compound_bit_bg);
            bitImageView.setAlpha(1f);
            // Both animators share these holders. Over 1000 ms each image grows from 60% to full
            // size while its alpha dips to 0.8 twice, and it ends at alpha 1 and full scale.
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.8f, 1f, 0.8f, 1f);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 0.8f, 1f, 0.8f, 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 0.8f, 1f, 0.8f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(okImage, alpha, scaleX, scaleY).setDuration(1000).start();
            ObjectAnimator.ofPropertyValuesHolder(bitImage, alpha, scaleX, scaleY).setDuration(1000).start();

            bitImage.setImageResource(R.drawable.compound_dialog_bride_bit_draw);
            // The drawable set just above is read back and cast to AnimationDrawable so its frames
            // can be started.
            AnimationDrawable animationDrawable = (AnimationDrawable) bitImage.getDrawable();
            animationDrawable.start();
        } else {
            okImage.setVisibility(View.GONE);
            bitImage.setVisibility(View.GONE);
            bitImageView.setAlpha(0.5f);
            bitImageView.setBackgroundResource(R.drawable.act_identifying_pitch);
            // Starts the heart loop, in which LoveHandler re-posts ADD_LOVE to itself every 10 ms.
            loveHandler.sendEmptyMessage(LoveHandler.ADD_LOVE);
            player.start();
        }
        // The 3000 ms dismissal is posted on the same handler as the hearts. Because of that,
        // removeCallbacksAndMessages in the dismiss listener also cancels it if the dialog is
        // closed earlier.
        loveHandler.postDelayed(new DismissTask(this),3000);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(loveHandler!=null){
                    // A null token removes every pending ADD_LOVE message and the DismissTask, so
                    // the loop stops once the dialog is gone.
                    loveHandler.removeCallbacksAndMessages(null);
                }
                if(player!=null){
                    player.stop();
                    player.release();
                }
                if (listener!=null) {
                    listener.onDismissed();
                }
            }
        });
        show();
    }

    private static class LoveHandler extends Handler {
        private static final int ADD_LOVE = 0b100100011;
        private WeakReference<LoveLayout> layoutRef;
        /**
         * This counter lives as long as the handler and is never reset. Across all shows of one
         * dialog, at most 150 hearts are added.
         */
        private int heartCount = 0;
        public LoveHandler(LoveLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }


        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case ADD_LOVE:
                    // Each message adds one heart and schedules the next one 10 ms later. A full
                    // run of 150 hearts therefore takes about 1.5 s, inside the 3 s display.
                    if (heartCount < 150) {
                        heartCount++;
                        // If the layout has been garbage-collected, no further message is sent and
                        // the chain ends.
                        if(layoutRef!=null&&layoutRef.get()!=null){
                            layoutRef.get().addLove();
                            sendEmptyMessageDelayed(ADD_LOVE, 10);
                        }
                    }
                    break;
                default:

                    break;
            }
        }
    }

    private static class DismissTask implements Runnable{

        private WeakReference<CompoundDialog> dialogRef;

        public DismissTask(CompoundDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void run() {
            // Dismisses only while the dialog instance is still reachable through the weak
            // reference.
            if(dialogRef!=null&&dialogRef.get()!=null){
                dialogRef.get().dismiss();
            }
        }
    }
}
