/*
 * Fills a horizontal container with one inflated item view per operate item, sets their left
 * margins from the screen width, and binds each view's icon, title, corner badge, spinner and
 * click handling. Clicking an item of URL type 0 whose URL contains "openchest" calls the remote
 * open-chest service, and the returned award drives a chain of animations: the award number rises,
 * ten leaf images fly toward the treasure image, the treasure image pulses, and then an RxBus
 * event is posted and the listener is told the operation is done. Items of extra type 4 run
 * countdown timers kept in a shared list, which setItems and cancelCountdowns cancel and clear.
 * Other clicks show a remark toast, post an event for a newbie page, or pass the URL to
 * AppUtils.handleJumpAction.
 */
package com.lordavio.game.launch;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.OpenchestBean;
import com.lordavio.game.bean.OperateItem;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.utils.RapidClickGuard;
import com.lordavio.game.utils.TimeUtils;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.utils.ToastUtils;
import com.lordavio.game.view.MyTextView;
import com.lordavio.game.view.TouchRelativeLayout;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds the row of operate items and plays the chest-opening animations on click.
 */
public class OperateBar {

    /**
     * The container that holds the item views; its children must stay in the same order as
     * itemViews, because both are grown and shrunk only at the end.
     */
    private LinearLayout itemContainer;
    /**
     * Tracks the inflated item views so setItemCount can compare the current count with the wanted
     * one.
     */
    private LinkedList<View> itemViews;
    private RelativeLayout rootLayout;
    /**
     * Left margin given to every item when there are more than three, 10 dp converted to pixels.
     */
    int smallMargin;
    int containerWidth;
    int itemGap;    // gap = (itemWidth - iconSize) / 2
    int iconSize;   // basewidth
    int itemWidth; // container / 3
    Context context;
    ImageView treasureImage;
    /**
     * Timers running for extra type 4 items; cancelled and emptied before each rebind and by
     * cancelCountdowns.
     */
    List<OperateCountdown> countdowns = new ArrayList<>();
    /**
     * One spin shared by the rotate view of the second item; it is restarted on each bind.
     */
    private Animation rotateAnim;
    /**
     * Notified when a chest animation chain ends and when any countdown finishes.
     */
    OperateListener listener;

    public OperateBar(Context context, View container,
                      RelativeLayout rootLayout,
                      ImageView treasureImage,
                      OperateListener listener) {
        this.context = context;
        this.itemContainer = (LinearLayout) container;
        this.rootLayout = rootLayout;
        this.treasureImage = treasureImage;
        this.listener = listener;
        // Spins from 0 to 358 degrees about the view's centre, once every 1.5 s at constant speed,
        // restarting forever.
        rotateAnim = new RotateAnimation(0,358,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnim.setDuration(1500);
        rotateAnim.setInterpolator( new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setRepeatMode(Animation.RESTART);
        smallMargin = ToastManager.dpToPx(context, 10);
        // Worked example: on a 1080 px wide screen where dpToPx(46) gives 138 and dpToPx(85) gives
        // 255, containerWidth is 942, itemWidth 314 and itemGap (314 - 255) / 2 = 29.
        containerWidth = AppUtils.getDeviceWidth() - ToastManager.dpToPx(context, 23 * 2);
        itemWidth = containerWidth / 3;
        iconSize = ToastManager.dpToPx(context,85);// basewidth
        itemGap = (itemWidth -iconSize)/2;
        itemViews = new LinkedList<>();
    }

    /**
     * Reused buffer for getPosTan; each animation update fills it and reads it back at once, so
     * concurrent leaves can share it.
     */
    private float[] leafPosition = new float[2];
    /**
     * Adds a 100 x 100 px leaf image to rootLayout, moves it for 500 ms along a quadratic curve
     * from near the centre of the given item view to the top edge of the treasure image, then
     * removes it.
     */
    private void playLeafFlight(View childAt) {
        final ImageView leaf = new ImageView(context);
        leaf.setImageResource(R.mipmap.leaf_06);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(100, 100);
        rootLayout.addView(leaf, para);
        int[] rootLoc = {0, 0};
        // All positions are taken in window coordinates and then made relative to rootLayout by
        // subtracting its window location.
        rootLayout.getLocationInWindow(rootLoc);

        int[] childLoc = {0,0};
        childAt.getLocationInWindow(childLoc);

        int[] treLoc = {0,0};
        treasureImage.getLocationInWindow(treLoc);

        // Start point is the centre of the clicked item view, in rootLayout coordinates.
        float startX = childLoc[0] - rootLoc[0] + childAt.getWidth() / 2;
        float startY = childLoc[1] - rootLoc[1] + childAt.getHeight() / 2;

        // End point is one fifth of the way across the treasure image, on its top edge.
        float endX = treLoc[0] - rootLoc[0] + treasureImage.getWidth()/5;
        float endY = treLoc[1] - rootLoc[1];

        Path path = new Path();
        // The curve begins 40 px left of and 20 px above the item's centre.
        path.moveTo(startX - 40 , startY - 20);
        Log.i("opbar", "x\uff1a" + (startX + endX) / 2.0F + "....... y\uff1a" + startY);

        // The control point sits at x = startX - endX / 2 on the end height; for example, startX
        // 500 and endX 800 put it at x 100, so the leaf bows out to the left before arriving.
        path.quadTo(startX - endX / 2 , endY, endX, endY);

        // The path is measured as open, so the animator's value from 0 to its length is a distance
        // along it, which getPosTan turns into a point.
        final PathMeasure pathMeasure = new PathMeasure(path, false);

        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(500);
        // Accelerating timing makes the leaf start slowly and speed up toward the treasure.
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, leafPosition,null);
                // The leaf is added with default layout params at rootLayout's top-left, so its
                // translation equals the path point.
                leaf.setTranslationX(leafPosition[0]);
                leaf.setTranslationY(leafPosition[1]);
            }
        });
        valueAnimator.start();
        // The listener is attached after start, which still works because the end callback comes
        // later; removing the leaf there keeps finished leaves from piling up in rootLayout.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rootLayout.removeView(leaf);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Calls the open-chest service at AppConfig.opsApiUrl with the default schedulers and bound to
     * the activity's lifecycle, and passes a successful result, cast to OpenchestBean, to
     * callback. On error nothing happens, so the callback and its animations do not run.
     */
    final void openChest(RxAppCompatActivity activity, final ChestCallback callback) {
        ServiceFactory factory = ServiceFactory.getInstance();

        JDDApiService opsService = factory.createService(JDDApiService.class, AppConfig.opsApiUrl);
        opsService.openChest()
                .compose(RxUtils.defaultSchedulers())
                .compose(activity.bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    @Override
                    public void onSuccess(Object baseResult) {
                        onOpenChest((OpenchestBean) baseResult);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                    }

                    public void onOpenChest(OpenchestBean data) {
                        callback.onChestOpened(data);
                    }
                });
    }

    /**
     * Cancels every running countdown and empties the list, so no timer keeps writing to a view
     * after this.
     */
    public void cancelCountdowns() {
        if (countdowns != null) {
            for (int i = 0; i < countdowns.size(); i++) {
                countdowns.get(i).cancel();
            }
            countdowns.clear();
        }
    }

    /**
     * Adds or removes one view at the end per call and recurses until the counts match; going from
     * 2 to 4 items inflates two views and returns on the third call. Removal takes the container's
     * last child, so the container must hold only these item views.
     */
    public void setItemCount(int count) {
        if (count > itemViews.size()) {
            View childView = View.inflate(context, R.layout.operate_item, null);
            itemViews.add(childView);
            itemContainer.addView(childView);
        } else if (count < itemViews.size()) {
            itemViews.removeLast();
            View last = itemContainer.getChildAt(itemContainer.getChildCount() - 1);
            itemContainer.removeView(last);
        } else { // equals
            return;
        }
        setItemCount(count);
    }

    /**
     * Makes the container show exactly one view per item, then binds each view from its item.
     */
    public void setItems(List<OperateItem> items) {
        final int itemCount = items.size();
        // Margins are only recomputed when the count changes; with the same count the existing
        // layout params are kept.
        if (itemViews.size() != itemCount) {
            setItemCount(itemCount);
            // With up to three items the first gets itemGap and the others twice that; with
            // itemGap 29 the margins are 29, 58 and 58 px.
            if (items.size() <=3) {
                for (int i = 0 ; i < itemCount; i++) {
                    View child = itemContainer.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                    if (i == 0) {
                        params.leftMargin = itemGap;
                    } else if (i == 1) {
                        params.leftMargin = itemGap*2;
                    } else if (i == 2) {
                        params.leftMargin = itemGap*2;
                    }
                    child.setLayoutParams(params);
                }
            } else {
                for (int i = 0 ; i < itemCount; i++) {
                    View child = itemContainer.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                    if (i == 0) {
                        params.leftMargin = smallMargin;
                    } else {
                        params.leftMargin = smallMargin;
                    }
                    child.setLayoutParams(params);
                }
            }
        }
        // Old timers are stopped first so none keeps writing into a title that is being rebound.
        for (int i = 0; i < countdowns.size(); i++) {
            countdowns.get(i).cancel();
        }
        countdowns.clear();
        for (int i = 0; i < itemCount; i++) {
            // The cast requires the root of the operate_item layout to be a TouchRelativeLayout.
            TouchRelativeLayout childAt = (TouchRelativeLayout) itemContainer.getChildAt(i);
            ImageView icon = childAt.findViewById(R.id.operate_image);
            TextView title = childAt.findViewById(R.id.operate_name);
            final MyTextView textNumber = childAt.findViewById(R.id.operate_name2);
            final TextView cornerText = childAt.findViewById(R.id.operate_corner_text);
            final ImageView coner = childAt.findViewById(R.id.operate_coner);
            OperateItem opItem = items.get(i);
            // The corner image is shown only when the item has a corner image URL.
            if (!TextUtils.isEmpty(opItem.getCorner())) {
                coner.setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithoutPlaceholder(context, opItem.getCorner(), coner);
            } else {
                coner.setVisibility(View.GONE);
            }
            ImageLoader.loadImageWithoutPlaceholder(context, opItem.getIcon(), icon);
            final ImageView rotate = childAt.findViewById(R.id.operate_rotate);
            // Only the second item shows the spinner; clearing first restarts the shared animation
            // cleanly.
            if (i == 1) {
                rotate.setVisibility(View.VISIBLE);
                rotate.clearAnimation();
                rotate.startAnimation(rotateAnim);
            } else {
                rotate.setVisibility(View.GONE);
            }
            // With extra type 4 and a non-zero period, the title shows a countdown of that many
            // seconds, ticking each second, instead of the item title; a period of 3600 counts
            // down one hour.
            if (opItem.getExtraType() == 4 && opItem.getCountdownPeriod() != 0) {
                OperateCountdown operateCountdown = new OperateCountdown(opItem.getCountdownPeriod() * 1000, 1000, title);
                countdowns.add(operateCountdown);
                operateCountdown.start();
            } else {
                title.setText(opItem.getTitle());
            }
            if (opItem.getExtraType() == 2) {
                // The badge shows "x" plus the flag, for example "x3", unless the flag is null,
                // "0" or "-1".
                if (!"0".equals(opItem.getExtraFlag()) && !"-1".equals(opItem.getExtraFlag()) && opItem.getExtraFlag() != null) {
                    cornerText.setVisibility(View.VISIBLE);
                    cornerText.setText("x" + opItem.getExtraFlag());
                } else {
                    cornerText.setVisibility(View.GONE);
                }
            } else {
                cornerText.setVisibility(View.GONE);
            }
            final OperateItem item = opItem;
            // An empty URL or one equal to "null" in any case turns off the press scale effect.
            if (TextUtils.isEmpty(opItem.getUrl()) || ("NULL".equals(opItem.getUrl().toUpperCase()))) {
                childAt.hideScaleAnimation();
            } else {
                childAt.showScaleAnimation();
            }
            // Captured per item on each binding.
            final int position = i;
            childAt.setClickListener(new TouchRelativeLayout.ClickListener() {
                @Override
                public void onClick(boolean isvalid) {
                    // Quick repeat clicks are dropped before any analytics or action.
                    if (RapidClickGuard.isFastClick()) {
                        return;
                    }
                    // Each position reports its own analytics event; the third and all later items
                    // share one.
                    if (position == 0) {
                        MobclickAgent.onEvent(context, "manager_0001");
                    } else if (position == 1) {
                        MobclickAgent.onEvent(context, "manager_0002");
                    } else {
                        MobclickAgent.onEvent(context, "manager_0003");
                    }
                    AppUtils.reportBuryingPoint("1009");
                    // The remark toast appears only when there is no usable URL and a remark other
                    // than "null"; handling then continues by URL type.
                    if ((TextUtils.isEmpty(item.getUrl()) || ("NULL".equals(item.getUrl().toUpperCase()))) &&
                            !TextUtils.isEmpty(item.getRemark()) &&
                            !("NULL".equals(item.getRemark().toUpperCase()))) {
                        ToastUtils.showToast(context, item.getRemark());
                    }
                    // For URL type 0 only URLs containing "openchest" act; other type 0 URLs do
                    // nothing more.
                    if (item.getUrlType() == 0) {
                        if (!TextUtils.isEmpty(item.getUrl()) && item.getUrl().contains("openchest")) {
                            // The cast requires the view's context to be an RxAppCompatActivity.
                            openChest((RxAppCompatActivity) context, new ChestCallback() {
                                @Override
                                public void onChestOpened(OpenchestBean bean) {
                                    // First phase: the number shows "+" and the award, the icon
                                    // becomes the opened box, and over 500 ms the number rises 120
                                    // px while its alpha stays at 1.
                                    textNumber.setText("+"+bean.getAwardNum());
                                    icon.setImageResource(R.mipmap.home_treasure_box2);
                                    final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(textNumber, "alpha", 1, 1f);
                                    ObjectAnimator transAnimatorY = ObjectAnimator.ofFloat(textNumber, "translationY", 0, -120);
                                            AnimatorSet animatorSet = new AnimatorSet();
                                            animatorSet.playTogether(alphaAnimator, transAnimatorY);
                                            animatorSet.setTarget(textNumber);
                                            animatorSet.setDuration(500);
                                            animatorSet.start();
                                    // The next phase waits for the end of the first rise, reported
                                    // by its alpha animator.
                                    alphaAnimator.addListener(new Animator.AnimatorListener() {
                                        private Handler handler;
                                        private Runnable scaleRunnable;

                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                                // This Handler is bound to the looper of the thread
                                                // running this callback, so playLeafFlight runs
                                                // there while the background thread only sleeps and
                                                // sends the message code.
                                                Handler leafHandler = new Handler() {
                                                    @Override
                                                    public void handleMessage(Message msg) {
                                                        super.handleMessage(msg);
                                                        if (msg.what == 291) {
                                                            playLeafFlight(childAt);
                                                        }
                                                    }
                                                };
                                                // Fires ten leaf flights, 50 ms apart, counted
                                                // afresh on every opening
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int flights = 0;
                                                        try {
                                                            while (flights < 10) {
                                                                flights++;
                                                                Thread.sleep(50);
                                                                leafHandler.sendEmptyMessage(291);
                                                            }
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).start();
                                            // After 600 ms the treasure image pulses, scaling 1 to
                                            // 0.2 to 1 to 0.8 to 1 over one second.
                                            handler = new Handler();
                                            scaleRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    PropertyValuesHolder scaleX2 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.2f, 1.0f, 0.8f, 1f);
                                                    PropertyValuesHolder scaleY2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.2f, 1.0f, 0.8f, 1f);
                                                    ObjectAnimator.ofPropertyValuesHolder(treasureImage, scaleX2, scaleY2)
                                                            .setDuration(1000)
                                                            .start();

                                                    ObjectAnimator.ofPropertyValuesHolder(treasureImage, scaleX2, scaleY2)
                                                            .setDuration(1000)
                                                            .start();

                                                }
                                            };
                                            handler.postDelayed(scaleRunnable, 600);
                                            // Last phase: after a 1 s delay the number fades out
                                            // while rising from -120 to -160 px over 500 ms.
                                            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(textNumber, "alpha", 1, 0f);
                                            ObjectAnimator transAnimatorY = ObjectAnimator.ofFloat(textNumber, "translationY", -120, -160);
                                            AnimatorSet animatorSet = new AnimatorSet();
                                            animatorSet.playTogether(alphaAnimator, transAnimatorY);
                                            animatorSet.setTarget(textNumber);
                                            animatorSet.setStartDelay(1000);
                                            animatorSet.setDuration(500);

                                            animatorSet.start();
                                            animatorSet.addListener(new Animator.AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                        RxBus.getInstance().post(new JDDEvent(27));
                                                        listener.onOperateDone();
                                                    alphaAnimator.cancel();
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {

                                                }
                                            });
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                }

                            });
                        }
                    } else {
                        // URL type 1 pointing to "newbiePage" posts event 28 instead of jumping;
                        // every other URL, even an empty one, goes to handleJumpAction with its
                        // type.
                        if (item.getUrlType() == 1) {
                            String url = item.getUrl();
                            if (!TextUtils.isEmpty(url) && url.contains("newbiePage")) {
                                RxBus.getInstance().post(new JDDEvent(28));
                                return;
                            }
                        }
                        AppUtils.handleJumpAction(context, item.getUrl(), item.getUrlType());
                    }
                }
            });
        }
    }

    /**
     * Receives the result of a successful open-chest request.
     */
    interface ChestCallback {
        void onChestOpened(OpenchestBean bean);
    }

    /**
     * Called at the end of the chest animation chain and whenever an item countdown finishes.
     */
    public interface OperateListener {
        void onOperateDone();

    }

    /**
     * Writes the time left into the given title each second, sets "00:00:00" at the end and then
     * notifies the listener.
     */
    class OperateCountdown extends CountDownTimer {
        private TextView timerText;
        public OperateCountdown(long millisInFuture, long countDownInterval, TextView timerText) {
            super(millisInFuture, countDownInterval);
            this.timerText = timerText;
        }

        @Override
        public void onFinish() {
            timerText.setText("00:00:00");
            listener.onOperateDone();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The formatter receives whole seconds; 5400000 ms left becomes 5400.
            timerText.setText(TimeUtils.formatDuration(millisUntilFinished / 1000));
        }
    }

}
