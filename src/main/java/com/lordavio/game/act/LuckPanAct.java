/*
 * Runs a six-slot prize wheel. launchIfAvailable fetches the wheel data and opens this screen only
 * when that data is usable. onCreate fills the slots from it, and the start button asks the server
 * for a draw and spins the wheel to the won slot. luckInfo is the shared state: its awards feed
 * the slot views, the result lookup and awardAngles by the same index, 0 to 5. Its enabled flag
 * chooses between drawing, a recharge dialog (1) and a used-up toast (2). Later resumes fetch the
 * data again and redraw the slots.
 */
package com.lordavio.game.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.LuckInfo;
import com.lordavio.game.bean.LuckResult;
import com.lordavio.game.dialog.LuckRechargeDialog;
import com.lordavio.game.dialog.LuckRuleDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.utils.RapidClickGuard;
import com.lordavio.game.utils.ToastUtils;

/*
 * 抽奖转盘
 */
public class LuckPanAct extends BaseActivity implements View.OnClickListener {

    /**
     * The view that showResult rotates. Calling clearAnimation on it resets any earlier spin
     * before a new one starts.
     */
    private FrameLayout panFrame;                  //转盘
    /**
     * Slot label and image views are held in layout order 0 to 5, so index i of each array shows
     * award i of luckInfo's list.
     */
    private TextView[] awardNameViews;
    private ImageView[] awardImageViews;
    /**
     * Counts onResume calls. The first resume follows onCreate, which already has the intent data,
     * so only counts above zero trigger another fetch.
     */
    int resumeCount = 0;

    /**
     * Its listener is detached while a spin plays and reattached after the result overlay hides.
     */
    private ImageView startButton;                 //开始抽奖按钮
    private ImageView closeButton;                 //转盘关闭按钮
    private TextView ruleText;                     //抽奖规则文本
    private ImageView adImage;                     //广告入口

    /**
     * Comes from the intent in onCreate and may be replaced by a fetch in onResume. showLuckInfo,
     * showResult and onClick all read its six awards by index.
     */
    private LuckInfo luckInfo;
    /**
     * Overlay showing the won award's image and name; it stays hidden except for 2500 ms after
     * each spin ends.
     */
    private FrameLayout awardLayout;
    private ImageView awardImage;
    private TextView awardNameText;

    /* 转盘六个奖项位置所对应的角度 */
    private int[] awardAngles = new int[]{ 0, 300, 240, 180, 120, 60 };

    /**
     * Kept so the close button can cancel a running spin.
     */
    private RotateAnimation rotateAnim;

    /**
     * Both dialogs are created on first use and reused afterwards, so a second call to
     * showLuckInfo does not stack a second recharge dialog.
     */
    private LuckRuleDialog ruleDialog;
    private LuckRechargeDialog rechargeDialog;

    /**
     * Opens the screen only when the response is non-null, has exactly six awards and has an
     * enabled flag other than 2. Otherwise, and on any request error, nothing happens. The
     * six-award check matters because the screen indexes slots 0 to 5 directly.
     */
    public static void launchIfAvailable(final Context context) {

        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.opsApiUrl)
                .getLuckPanData()
                .compose(RxUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber() {

                    @Override
                    public void onSuccess(Object resObj) {
                        handleLuckInfo((LuckInfo) resObj);
                    }

                    @Override
                    public void onError(Throwable e, int responseCode) {

                    }

                    public void handleLuckInfo(LuckInfo luckInfo) {

                        if(    luckInfo != null
                            && luckInfo.getAwards() != null
                            && luckInfo.getAwards().size() == 6
                            && luckInfo.getEnabled() != 2 ) {

                            Intent intent = new Intent(context, LuckPanAct.class );
                            // The data travels as a serializable extra under the same key that
                            // onCreate reads back.
                            intent.putExtra("luckData", luckInfo);
                            // The context passed in need not be an activity, and starting an
                            // activity from a non-activity context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                            context.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Finds the award whose configId equals the result's and fills the overlay with its image and
     * name. It then spins the wheel to that slot: a 3000 ms spin, then the overlay for 2500 ms,
     * then the start button works again.
     */
    private void showResult(final LuckResult luckresult) {

        // Detaching the start listener blocks a second draw while the wheel spins. The delayed
        // runnable below is the only place it is reattached.
        startButton.setOnClickListener( null );
        panFrame.clearAnimation();

        for(int i = 0; i < 6; ++i) {

            if(luckresult.getConfigId() == luckInfo.getAwards().get(i).getConfigId()) {

                ImageLoader.loadDefaultImage( LuckPanAct.this,
                            AppConfig.fileApiUrl + luckInfo.getAwards().get(i).getAwardsImage(),
                            awardImage );
                awardNameText.setText( luckInfo.getAwards().get(i).getAwardsName() );

                //旋转动画
                int rotateTo = 360*20 + awardAngles[i];

                // The spin ends at 20 full turns plus the slot angle. For award index 2, rotateTo
                // is 360*20 + 240 = 7440 degrees, so the frame rests at 240 degrees. Each
                // animation starts from 0 and pivots at the view's own centre.
                rotateAnim = new RotateAnimation(
                                0, rotateTo,
                                Animation.RELATIVE_TO_SELF,0.5f,
                                Animation.RELATIVE_TO_SELF,0.5f);
                rotateAnim.setDuration( 3000);
                // fillAfter keeps the wheel at its final angle after the animation instead of
                // letting it snap back to 0.
                rotateAnim.setFillAfter( true );
                // Speeds up at the start and slows at the end, so the wheel eases into the won
                // slot.
                rotateAnim.setInterpolator( new AccelerateDecelerateInterpolator() );
                panFrame.startAnimation( rotateAnim );
                rotateAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        awardLayout.setVisibility( View.VISIBLE );
                        // The overlay stays up for 2500 ms. Then an event with code 50 goes out on
                        // the bus, the overlay hides and draws are allowed again.
                        new Handler().postDelayed(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        RxBus.getInstance().post(
                                                new JDDEvent(50));
                                        awardLayout.setVisibility( View.GONE );

                                        startButton.setOnClickListener( LuckPanAct.this );
                                    }
                                }, 2500 );
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
            }
        }
    }

    /**
     * Every tappable view routes to onClick, which branches on the view id.
     */
    private void setClickListeners() {

        ruleText.setOnClickListener( this );
        closeButton.setOnClickListener( this );
        startButton.setOnClickListener( this );
        adImage.setOnClickListener( this );
    }

    /**
     * Only looks up views. It must run after setContentView and before setClickListeners and
     * showLuckInfo, which use these fields.
     */
    private void findViews() {

        panFrame      = findViewById(R.id.fl_luck_pan);
        awardNameViews  = new TextView[] {
                        findViewById(R.id.tv_one),findViewById(R.id.tv_two),
                        findViewById(R.id.tv_three),findViewById(R.id.tv_four),
                        findViewById(R.id.tv_five),findViewById(R.id.tv_six) };

        awardImageViews = new ImageView[] {
                        findViewById(R.id.iv_one),findViewById(R.id.iv_two),
                        findViewById(R.id.iv_three),findViewById(R.id.iv_four),
                        findViewById(R.id.iv_five),findViewById(R.id.iv_six) };

        startButton  = findViewById(R.id.iv_start);
        closeButton = findViewById(R.id.iv_close);
        ruleText = findViewById(R.id.tv_rule);
        adImage = findViewById(R.id.iv_ad_image);

        awardLayout  = findViewById(R.id.fl_award);
        awardImage = findViewById(R.id.iv_award_image);
        awardNameText = findViewById(R.id.tv_award_name);
    }

    /**
     * Writes each award's name and image into slot i, then applies the enabled flag. A value of 1
     * shows the recharge dialog, and dismissing that dialog finishes the activity. Any other value
     * dismisses a recharge dialog left from an earlier call.
     */
    private void showLuckInfo() {

        for(int i = 0; i < 6; ++i) {

            awardNameViews[i].setText( luckInfo.getAwards().get(i).getAwardsName() );

            ImageLoader.loadDefaultImage( LuckPanAct.this,
                    AppConfig.fileApiUrl + luckInfo.getAwards().get(i).getAwardsImage(),
                    awardImageViews[i] );
        }

        //抽奖状态为 1 时弹出对话框，对话框关闭后结束本界面
        if(luckInfo.getEnabled() == 1) {

            if(rechargeDialog == null) {

                rechargeDialog = new LuckRechargeDialog( LuckPanAct.this );
            }

            rechargeDialog.show();
            rechargeDialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            LuckPanAct.this.finish();
                        }
                    });

        } else if(rechargeDialog != null){

            // Clearing the listener first keeps this dismiss in code from finishing the activity.
            rechargeDialog.setOnDismissListener( null );
            rechargeDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        if( v.getId() == R.id.tv_rule) {

            if(ruleDialog == null) {
                ruleDialog = new LuckRuleDialog( LuckPanAct.this);
            }
            // Reuses the one rule dialog each time the rule text is tapped.
            ruleDialog.show();

        } else if ( v.getId() == R.id.iv_close ) {

            // Cancels a running spin before the activity finishes and drops the reference.
            if(rotateAnim != null) {

                rotateAnim.cancel();
                rotateAnim = null;
            }
            finish();

        } else if ( v.getId() == R.id.iv_start ) {

            //防止快速点击
            if( RapidClickGuard.isFastClick() ) {
                // Taps that RapidClickGuard reports as too fast are ignored before any request.
                return;
            }

            // A value of 2 means draws are used up, so the server is not asked. The flag is set to
            // 2 locally after each successful draw, so the next tap ends here.
            if( luckInfo.getEnabled() == 2) {

                ToastUtils.showToast(LuckPanAct.this, "抽奖次数已用完");

            } else {

                ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.opsApiUrl)
                        .getLuckAward()
                        .compose(RxUtils.defaultSchedulers())
                        .subscribe(new HttpResultSubscriber() {

                            public void handleLuckResult(LuckResult luckresult) {

                                // A null result is ignored and the wheel does not spin; request
                                // errors are ignored as well.
                                if(luckresult != null) {

                                    // Marking the local data as used up blocks further draws until
                                    // a fetch in onResume replaces luckInfo.
                                    luckInfo.setEnabled(2);
                                    showResult(luckresult);
                                }
                            }

                            @Override
                            public void onSuccess(Object resObj) {
                                handleLuckResult((LuckResult) resObj);
                            }

                            @Override
                            public void onError(Throwable e, int responseCode) {

                            }
                        });
            }
        } else if ( v.getId() == R.id.iv_ad_image ){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.luck_pan_layout);

        // Required: showLuckInfo reads this object and its six awards directly.
        luckInfo = (LuckInfo)getIntent().getSerializableExtra("luckData");

        findViews();

        setClickListeners();

        showLuckInfo();
    }

    @Override
    protected void onPause() {
        //去掉进入和退出动画
        this.overridePendingTransition( 0,0);
        super.onPause();
    }

    /*
     * 非首次显示本界面时，重新获取转盘数据
     */
    @Override
    protected void onResume() {

        super.onResume();

        // Unlike launchIfAvailable, this fetch does not check the enabled flag. A value of 2 is
        // therefore stored and later gives the used-up toast.
        if(resumeCount > 0) {
            ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.opsApiUrl)
                    .getLuckPanData()
                    .compose(RxUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber() {

                        @Override
                        public void onSuccess(Object resObj) {
                            handleLuckInfo((LuckInfo) resObj);
                        }

                        @Override
                        public void onError(Throwable e, int responseCode) {

                        }

                        public void handleLuckInfo(LuckInfo luckInfo) {

                            if (luckInfo != null
                                    && luckInfo.getAwards() != null
                                    && luckInfo.getAwards().size() == 6) {

                                // The shared data is replaced only by a non-null six-award
                                // response, followed by a redraw. Errors keep the old data.
                                LuckPanAct.this.luckInfo = luckInfo;
                                showLuckInfo();
                            }
                        }
                    });
        }
        resumeCount++;
    }
}
