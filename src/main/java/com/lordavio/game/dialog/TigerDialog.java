/*
 * Drives a slot-machine check-in dialog with a monthly progress bar and four reward chests.
 * bindData is the entry point: it fills the title and chest states, starts the progress bar, loads
 * the prize images in order into the slot machine, wires every click handler and finally shows the
 * dialog. The play button calls drawLottery, which advances the shared CheckawardBean's check-in
 * day, marks a reached milestone chest with state 4 and spins the reel to the prize the server
 * returned. The slot listener then shows a CompoundDialog whose dismissal highlights that chest
 * and reruns the progress bar. Tapping a chest in state 4 calls receiveAward, which opens it and
 * dismisses; the idle flag, shared by all these paths, decides which events dismiss posts.
 */
package com.lordavio.game.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordavio.game.JDDApplication;
import com.lordavio.game.R;
import com.lordavio.game.bean.CheckawardBean;
import com.lordavio.game.bean.CheckawardInfo;
import com.lordavio.game.bean.Lotterybean;
import com.lordavio.game.bean.ReceivecheckawardBean;
import com.lordavio.game.dialog.base.AnimatedDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AnimationUtil;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.SlotMachine;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.view.DotsProgressBar;
import com.lordavio.game.view.MyTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

//老虎机
public class TigerDialog extends AnimatedDialog {
    /**
     * Its background switches between the ok image and the gray image, but a click does anything
     * only when bindData's result string equals "true".
     */
    private MyTextView playButton;
    private SlotMachine slotMachine;
    private DotsProgressBar progressBar;
    //签到累计天数
    private TextView titleText;
    private RelativeLayout rootLayout;
    private TextView headText;
    //view动画


    private AnimationDrawable frameAnimation;
    /**
     * Starts true and becomes false whenever a pinwheel is started, in finishView or in the slot
     * callback; nothing in this class sets it back to true, so a dialog bound a second time keeps
     * the false value.
     */
    private boolean idle=true;

    /**
     * Index of the next prize image for loadBitmaps to fetch, and also the slot it is inserted at
     * in bitmaps; initViews and bindData both reset it to 0 before a load chain starts.
     */
    private int loadIndex=0;
    private ImageView bitImage1,bitImage2,bitImage3,bitImage4,pinwheel1,pinwheel2,pinwheel3,pinwheel4,dayIcon3,dayIcon1,dayIcon2,dayIcon4;
    private TextView dayRemark1,dayRemark2,dayRemark3,dayRemark4;
    private ImageView drawIcon1,drawIcon2,drawIcon3,drawIcon4;
    /**
     * Filled in the same order as the lottery list and handed to the slot machine only when
     * complete, so reel index i shows lotteries.get(i); drawLottery and onFinish depend on that
     * match.
     */
    private CopyOnWriteArrayList<Bitmap> bitmaps;
    /**
     * Holds day icons 1 to 4 in order, so index i lines up with index i of the check-award list in
     * bindData and in the shake loop.
     */
    private ArrayList<ImageView>chestIcons;
    /**
     * Infinite-repeat shake animators started by finishView; dismiss cancels and clears them,
     * since nothing else would stop them.
     */
    private ArrayList<ObjectAnimator>shakeAnimators=new ArrayList<>();
    /**
     * Loaded once in initViews and given a linear interpolator so the pinwheels spin at a constant
     * speed.
     */
    private Animation rotateAnimation;

    /**
     * Views are built straight away, so bindData can be called on a freshly created dialog.
     */
    public TigerDialog(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // bindData restarts the frame animation on every bind, so it is stopped here to keep it
        // from running while the dialog is hidden.
        if (frameAnimation!=null){
            if (frameAnimation.isRunning()){
                frameAnimation.stop();
            }
        }
        for (ObjectAnimator shake:shakeAnimators){
            shake.cancel();
        }
        shakeAnimators.clear();
        // Event 28 is posted on every dismiss; event 45 is added only when a pinwheel was started,
        // meaning a milestone chest was highlighted.
        RxBus .getInstance().post(new JDDEvent(28));
        if (!idle)
            RxBus .getInstance().post(new JDDEvent(45));
    }

    /**
     * 初始化view
     * */
    private void initViews() {
        // Resetting the load state here, together with the reset in bindData, guarantees each load
        // chain starts from the first image.
        loadIndex=0;
        bitmaps=new CopyOnWriteArrayList<>();
        final View root = LayoutInflater.from(JDDApplication.getAppContext()).inflate(R.layout.tiger_dialog, null);
        slotMachine = root.findViewById(R.id.slotmachine);
        ImageView imageView=root.findViewById(R.id.slotmachine_iv);
        imageView.setImageResource(R.drawable.tiger_bg);
        slotMachine.getDrawableState();
        playButton= root.findViewById(R.id.btn_play);
        progressBar= root.findViewById(R.id.dots_progress_bar_);
        ImageView closeButton = root.findViewById(R.id.tiger_dialog_close);
        titleText=root.findViewById(R.id.tiger_resolvedsign_in);
        rootLayout=root.findViewById(R.id.tiger_dialog__rl);
        headText=root.findViewById(R.id.tiger_dialog_head);
        bitImage1=root.findViewById(R.id.tiger_dialog_bit1);
        bitImage2=root.findViewById(R.id.tiger_dialog_bit2);
        bitImage3=root.findViewById(R.id.tiger_dialog_bit3);
        bitImage4=root.findViewById(R.id.tiger_dialog_bit4);
        dayIcon1= root.findViewById(R.id.tiger_several_days_iv1);
        dayIcon2=root.findViewById(R.id.tiger_several_days_iv2);
        dayIcon3=root.findViewById(R.id.tiger_several_days_iv3);
        dayIcon4=root.findViewById(R.id.tiger_several_days_iv4);
        pinwheel1=root.findViewById(R.id.tiger_dialog_big_pinwheel);
        pinwheel2=root.findViewById(R.id.tiger_dialog_big_pinwhee2);
        pinwheel3=root.findViewById(R.id.tiger_dialog_big_pinwhee3);
        pinwheel4=root.findViewById(R.id.tiger_dialog_big_pinwhee4);
        dayRemark1=root.findViewById(R.id.tiger_several_days_hortation1);
        dayRemark2=root.findViewById(R.id.tiger_several_days_hortation2);
        dayRemark3=root.findViewById(R.id.tiger_several_days_hortation3);
        dayRemark4=root.findViewById(R.id.tiger_several_days_hortation4);
        drawIcon1=root.findViewById(R.id.award_penthemeron_tiger_draw);
        drawIcon2= root.findViewById(R.id.tiger_several_days_iv2_draw);
        drawIcon3= root.findViewById(R.id.tiger_several_days_iv3_draw);
        drawIcon4= root.findViewById(R.id.tiger_several_days_iv4_draw);













        // The cast requires tiger_bg to be an animation-list drawable; any other drawable type
        // would throw ClassCastException here.
        frameAnimation= (AnimationDrawable) imageView.getDrawable();
        frameAnimation.start();

        // The add order must stay 1 to 4, because chests are looked up by the award list index.
        chestIcons=new ArrayList<>();
        chestIcons.add(dayIcon1);
        chestIcons.add(dayIcon2);
        chestIcons.add(dayIcon3);
        chestIcons.add(dayIcon4);
        setViews(bitImage1,bitImage2,bitImage3,bitImage4,headText,rootLayout);
        setClickTargets(closeButton);
        rotateAnimation = AnimationUtils.loadAnimation(JDDApplication.getAppContext(), R.anim.ddqb_anim_round_rotate);
        LinearInterpolator interpolator=new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        Window window = getWindow();
        // setPadding takes pixels, so 60 px on the sides and 100 px on top combine with top
        // gravity and a full-size window to pin the content near the top of the screen.
        window.getDecorView().setPadding(60, 100, 60, 0);
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // The content is set after the window attributes, so the first layout already uses the
        // full-size window.
        setContentView(root);
        setCancelable(true);
    }


    /**
     * 签到成功后的领取奖励
     * */
    private void receiveAward(int day, final int index){

        // The server call is keyed only by the day; index just selects which chest view to open.
        // An index outside 0 to 3 opens no chest but still shows the prize and dismisses.
        ReceivecheckawardBean receivecheckawardBean=new ReceivecheckawardBean();
        receivecheckawardBean.setCheckDay(day);
        ServiceFactory.getInstance().createService(JDDApiService.class).getReceivecheckaward(receivecheckawardBean).compose(RxUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<CheckawardInfo>() {
                    @Override
                    public void onSuccess(CheckawardInfo result) {
                        // On success the chest shows its open image and draw icon, matching how
                        // bindData draws chests in state 3.
                        if (index==0){
                            dayIcon1.setImageResource(R.mipmap.award_penthemeron_open);
                            drawIcon1.setVisibility(View.VISIBLE);
                        }else if (index==1){
                            dayIcon2.setImageResource(R.mipmap.award_penthemeron_two_open);
                            drawIcon2.setVisibility(View.VISIBLE);

                        }else if (index==2){
                            dayIcon3.setImageResource(R.mipmap.iron_chest_open);
                            drawIcon3.setVisibility(View.VISIBLE);
                        }else if (index==3){
                            dayIcon4.setImageResource(R.mipmap.golden_box_open);
                            drawIcon4.setVisibility(View.VISIBLE);
                        }
                        // Shows the prize returned for this chest with no dismiss callback, then
                        // toasts and closes this dialog.
                        new CompoundDialog(getContext()).showCompound(result.getLotteryAwardImage(),result.getLotteryAwardName(),null, 1);
                        ToastManager.getInstance().showToast("领取成功");
                        TigerDialog.this.dismiss();
                    }
                    // Failures are ignored, so the chest stays closed and can be tapped again.
                    @Override
                    public void onError(Throwable ex, int code) {
                    }
                });

    }


    /**
     * 抽奖
     * @param   machine  老虎机，车转盘的view
     * @param lotteries 转盘的数据集合
     * @param  award  所有签到奖励的数据
     * */
    private void drawLottery(final SlotMachine machine, final List<Lotterybean> lotteries, final CheckawardBean award){
        // The draw takes no arguments; all progress bookkeeping happens locally on the award
        // object after the response arrives.
        ServiceFactory.getInstance().createService(JDDApiService.class).drawLottery().compose(RxUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<Lotterybean>() {
                    @Override
                    public void onSuccess(final Lotterybean lotterybean) {
                        // The day is incremented before the milestone checks. Example: day 4 with
                        // milestones 5, 10, 15 and a 30-day month becomes 5, which matches the
                        // first entry, so only entry 0 gets state 4.
                        award.setCheckDay(award.getCheckDay()+1);
                        if (award.getCheckDay()==award.getCheckAwardList().get(0).getActivityDay()){
                            award.getCheckAwardList().get(0).setIsReceive(4);
                        }else if (award.getCheckDay()==award.getCheckAwardList().get(1).getActivityDay()){
                            award.getCheckAwardList().get(1).setIsReceive(4);
                        }else if (award.getCheckDay()==award.getCheckAwardList().get(2).getActivityDay()){
                            award.getCheckAwardList().get(2).setIsReceive(4);
                        }else if (award.getCheckDay()==award.getCurrentMonthDays()){
                            award.getCheckAwardList().get(3).setIsReceive(4);

                        }
                        // The loop has no break, so duplicate prize names call spinTo once per
                        // match; a name that matches nothing starts no spin and onFinish never
                        // fires for this draw.
                        for (int i = 0; i < lotteries.size(); i++) {
                            if (lotteries.get(i).getLotteryAwardName().equals(lotterybean.getLotteryAwardName())){
                                machine.spinTo(i);
                            }
                        }
                        // idle is still true here unless a pinwheel was started earlier, in which
                        // case event 43 is skipped.
                        if (idle){
                            RxBus.getInstance().post(new JDDEvent(43));
                        }
                    }
                    @Override
                    public void onError(Throwable ex, int code) {
                    }
                });

    }


    /**
     * 加载奖励集合的图片
     * */
    private void loadBitmaps(final List<Lotterybean> lotteries){
        // Images load one at a time: each success starts the next fetch, which keeps bitmaps in
        // list order. An empty list calls setData at once with no bitmaps.
        if (loadIndex<lotteries.size()){
            Glide.with(getContext())
                    .load(lotteries.get(loadIndex).getLotteryAwardImage())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Since bitmaps was cleared and loads finish in order, loadIndex
                            // always equals the current size, so this insert appends.
                            bitmaps.add(loadIndex,resource);
                            loadIndex++;
                            // Only onResourceReady continues the chain, so an image that never
                            // arrives stops it before setData is reached.
                            loadBitmaps(lotteries);
                        }
                    });

        }else
            this.slotMachine .setData(bitmaps);
    }

    /**
     * 绑定数据的方法
     * */
    public void bindData(final CheckawardBean award, final List<Lotterybean> lotteryList, final String result) {
        // Clearing here lets the same dialog be bound again without stale reel images.
        bitmaps.clear();
        loadIndex=0;
        titleText.setText("当月已累计签到 "+String.valueOf(award.getCheckDay()) + " 天");
        if (frameAnimation!=null){
            frameAnimation.start();
        }
        // result is compared with the literal "true"; a null result would throw here.
        if (result.equals("true")){
            playButton.setBackgroundResource(R.mipmap.dialog_weal_ok);
        }else {
            playButton.setBackgroundResource(R.mipmap.me_popup_button_gray);
        }
        final List<CheckawardBean.checkAwardListBean> awardList=award.getCheckAwardList();

        // The remark and progress-bar code read fixed indices 0 to 3 and 0 to 2, so the award list
        // is expected to hold four entries.
        if (awardList.size()>0){
            dayRemark1.setText(awardList.get(0).getActivityDayRemark());
            dayRemark2.setText(awardList.get(1).getActivityDayRemark());
            dayRemark3.setText(awardList.get(2).getActivityDayRemark());
            dayRemark4.setText(awardList.get(3).getActivityDayRemark());
        }
        for (int i = 0; i < awardList.size(); i++) {
            // State 3 chests are drawn already opened; the chest click handlers only respond to
            // state 4, so these cannot be claimed again.
            if (awardList.get(i).getIsReceive()==3){
                if (i==0){
                    chestIcons.get(0).setImageResource(R.mipmap.award_penthemeron_open);
                    drawIcon1.setVisibility(View.VISIBLE);
                }else if (i==1){
                    chestIcons.get(1).setImageResource(R.mipmap.award_penthemeron_two_open);
                    drawIcon2.setVisibility(View.VISIBLE);

                }else if (i==2){
                    chestIcons.get(i).setImageResource(R.mipmap.iron_chest_open);
                    drawIcon3.setVisibility(View.VISIBLE);
                }else if (i==3){
                    chestIcons.get(i).setImageResource(R.mipmap.golden_box_open);
                    drawIcon4.setVisibility(View.VISIBLE);
                }
            }
        }



        // finishView runs when the progress bar animation ends. It highlights entries in state 4
        // and starts a repeating shake on chests in state 1 or 4, which dismiss cancels. The one
        // rotateAnimation instance is shared by every pinwheel.
        if (rotateAnimation!=null){
            // The callback is registered before startForward is called, so it is in place when the
            // bar's animation ends.
            progressBar.setstuopView(new DotsProgressBar.stuopView() {
                @Override
                public void finishView() {
                    // Every state 4 chest gets the highlight color and a spinning pinwheel and
                    // clears idle, so dismiss will post the extra event.
                    for (int i = 0; i < awardList.size(); i++) {
                        if (awardList.get(i).getIsReceive()==4){
                            if (i==0){
                                dayRemark1.setTextColor(Color.parseColor("#efd100"));
                                pinwheel1.startAnimation(rotateAnimation);
                                pinwheel1.setVisibility(View.VISIBLE);
                                idle=false;

                            }else if (i==1){
                                dayRemark2.setTextColor(Color.parseColor("#efd100"));
                                pinwheel2.startAnimation(rotateAnimation);
                                pinwheel2.setVisibility(View.VISIBLE);
                                idle=false;


                            }else if (i==2){
                                dayRemark3.setTextColor(Color.parseColor("#efd100"));
                                pinwheel3.startAnimation(rotateAnimation);
                                pinwheel3.setVisibility(View.VISIBLE);
                                idle=false;
                            }else if (i==3){
                                dayRemark4.setTextColor(Color.parseColor("#efd100"));
                                pinwheel4.startAnimation(rotateAnimation);
                                pinwheel4.setVisibility(View.VISIBLE);
                                idle=false;

                            }

                        }
                    }
                    // States 1 and 4 both shake. A new animator is added on each finishView run,
                    // and runs stack until dismiss clears the list.
                    for (int i = 0; i < awardList.size(); i++) {
                        if (awardList.get(i).getIsReceive()==1||awardList.get(i).getIsReceive()==4) {
                            ObjectAnimator shake = AnimationUtil.createAnimator(chestIcons.get(i));
                            shake.setRepeatCount(ObjectAnimator.INFINITE);
                            shake.start();
                            shakeAnimators.add(shake);
                        }
                    }
                }
            });
        }
        // The bar receives the current day, the first three milestone days and the month length as
        // its last mark, matching the milestone checks in drawLottery.
        progressBar.startForward(award.getCheckDay(), award.getCheckAwardList().get(0).getActivityDay(),
                award.getCheckAwardList().get(1).getActivityDay(),
                award.getCheckAwardList().get(2).getActivityDay(), award.getCurrentMonthDays());
        loadBitmaps(lotteryList);
        // onFinish uses only position, which indexes lotteryList correctly because bitmaps was
        // filled in the same order.
        slotMachine.setSlotMachineListener(new SlotMachine.SlotListener() {
            @Override
            public void onFinish(int position, int second, int third) {
                // The dismiss callback holds the follow-up work, so the highlight appears only
                // after the user closes the prize dialog.
                new CompoundDialog(getContext()).showCompound(lotteryList.get(position).getLotteryAwardImage(),lotteryList.get(position).getLotteryAwardName(), new CompoundDialog.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        // This tests the day drawLottery already incremented, using the same
                        // branch order, so the chest marked state 4 is the one highlighted.
                        // Example: day now 10 with milestones 5, 10, 15 picks the second chest.
                        if (award.getCheckDay()==award.getCheckAwardList().get(0).getActivityDay()){
                            dayRemark1.setTextColor(Color.parseColor("#efd100"));
                            pinwheel1.startAnimation(rotateAnimation);
                            pinwheel1.setVisibility(View.VISIBLE);
                            idle=false;

                        }else if (award.getCheckDay()==award.getCheckAwardList().get(1).getActivityDay()){
                            dayRemark2.setTextColor(Color.parseColor("#efd100"));
                            pinwheel2.startAnimation(rotateAnimation);
                            pinwheel2.setVisibility(View.VISIBLE);
                            idle=false;


                        }else if (award.getCheckDay()==award.getCheckAwardList().get(2).getActivityDay()){
                            dayRemark3.setTextColor(Color.parseColor("#efd100"));
                            pinwheel3.startAnimation(rotateAnimation);
                            pinwheel3.setVisibility(View.VISIBLE);
                            idle=false;
                        }else if (award.getCheckDay()==award.getCurrentMonthDays()){
                            dayRemark4.setTextColor(Color.parseColor("#efd100"));
                            pinwheel4.startAnimation(rotateAnimation);
                            pinwheel4.setVisibility(View.VISIBLE);
                            idle=false;

                        }
                        // The bar is rerun with the new day, which can trigger finishView again
                        // and start more shake animators.
                        progressBar.startForward(award.getCheckDay(), award.getCheckAwardList().get(0).getActivityDay(),
                                    award.getCheckAwardList().get(1).getActivityDay(),
                                    award.getCheckAwardList().get(2).getActivityDay(), award.getCurrentMonthDays());
                        titleText.setText("当月已累计签到 "+String.valueOf(award.getCheckDay())+" 天");
                        // With no milestone reached the dialog closes straight away; otherwise it
                        // stays open so the highlighted chest can be tapped.
                        if (idle){
                            TigerDialog.this.dismiss();
                        }
                    }
                }, 0);
            }
            @Override
            public boolean canStop(int position) {
                // Always true, so the reel may stop on any position.
                return true;
            }
        });
        playButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gray background is set as soon as the draw is requested, before the server
                // answers.
                if (result.equals("true")){
                    AppUtils.reportBuryingPoint("100301");
                    drawLottery(slotMachine,lotteryList,award);
                   playButton.setBackgroundResource(R.mipmap.me_popup_button_gray);
                }
            }
        });
        // Each handler reads the chest state when it is tapped, not when bindData runs, and passes
        // that entry's activity day to receiveAward.
        dayIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (awardList.get(0).getIsReceive()==4)
                    receiveAward(awardList.get(0).getActivityDay(),0);
            }
        });
        dayIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (awardList.get(1).getIsReceive()==4)
                    receiveAward(awardList.get(1).getActivityDay(),1);
            }
        });
        dayIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (awardList.get(2).getIsReceive()==4)
                    receiveAward(awardList.get(2).getActivityDay(),2);
            }
        });
        dayIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (awardList.get(3).getIsReceive()==4)
                    receiveAward(awardList.get(3).getActivityDay(),3);
            }
        });
        // show is called only after every view and listener is set up.
        show();
    }
}
