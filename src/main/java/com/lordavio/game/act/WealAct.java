/*
 * Builds a reward screen inside a fragment. It fetches draw counts, debris data, award banners,
 * the exchange list and received prizes from remote services, and turns each result into view
 * state such as shaking icons, badge text, countdown labels and banner images. Every request is
 * bound to the fragment lifecycle, and some results are also posted as RxBus events. Two
 * subscriptions here consume those events to reload data or toggle the red dot, so one load can
 * set off others. The two CountDownTimer fields and the Handler are the long-lived state, and
 * onDestroy stops them. Views must be looked up in initView(Bundle) first, since the times, awards
 * and exchange handlers write straight to them.
 */
package com.lordavio.game.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.OnClick;

import com.lordavio.game.R;
import com.lordavio.game.act.fragment.BaseFragment;
import com.lordavio.game.act.fragment.WealFragment;
import com.lordavio.game.act.fragment.WealFragment2;
import com.lordavio.game.adapter.ExchangeAdapter;
import com.lordavio.game.adapter.ExchangeDialog;
import com.lordavio.game.bean.DerbrisInfo;
import com.lordavio.game.bean.ExchangeBean;
import com.lordavio.game.bean.PageReqParams;
import com.lordavio.game.bean.PageRequest;
import com.lordavio.game.bean.TimesBean;
import com.lordavio.game.bean.Weal;
import com.lordavio.game.bean.receiveaward;
import com.lordavio.game.dialog.PurchaseDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.BannerImageLoader;
import com.lordavio.game.utils.RapidClickGuard;
import com.lordavio.game.utils.TimeUtils;
import com.lordavio.game.view.MyGridView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WealAct extends BaseFragment implements View.OnClickListener{

    /**
     * A single Animation, loaded in initView(Bundle), is shared by the trophy and draw-log icons.
     * loadTimes clears both icons before it starts this animation on one of them.
     */
    private Animation shakeAnimation;
    private TextView lotteryContentView;
    private TwinklingRefreshLayout refreshLayout;
    private ScrollView scrollView;
    private WealPagerAdapter pagerAdapter;
    private Banner bannerView;
    private TextView notifyCountView;
    private RelativeLayout prizeMeLayout;
    private GridView gridView1;
    private GridView gridView2;
    private ImageView redPointIcon;
    private ImageView questionIcon;
    private TextView timeLimitTextView;
    private TextView pageTimeView;
    private MyGridView timeLimitGrid;
    private LinearLayout exchangeMeLayout;
    private LinearLayout noAdoptLayout;
    private RelativeLayout adoptLayout;
    private RelativeLayout drawLayout;
    private RelativeLayout rankLayout;
    private ImageView backIcon;
    private ImageView trophyIcon;
    private ImageView drawLogIcon;
    private String helpText;
    /**
     * Used only for the delayed event-17 reload. The pull-to-refresh listener posts through a
     * separate Handler.
     */
    private Handler handler = new Handler();
    /**
     * countDownTimer drives pageTimeView and exchangeCountDownTimer drives timeLimitTextView;
     * startCountDown picks between them by comparing the label reference.
     */
    private LotteryCountDownTimer countDownTimer;
    private LotteryCountDownTimer exchangeCountDownTimer;
    TextView titleView;
    ImageView headRightView;

    /**
     * Reloads only debris and draw counts. For event 7 the other subscription adds a loadWeals
     * call.
     */
    private void reloadData(){
        loadDebris();
        loadTimes();
    }

    private void initOptional() {
    }

    /**
     * 碎片数据
     */
    private void loadDebris() {
        // Only page 1 with a page size of 100 is requested, and no later page is fetched.
        PageRequest request = new PageRequest();
        request.setPage(1);
        request.setPageSize(100);
        ServiceFactory.getInstance().createService(JDDApiService.class,AppConfig.transApiUrl).getDebris(request)
                .compose(RxUtils.<DerbrisInfo>defaultSchedulers())
                .compose(this.<DerbrisInfo>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<DerbrisInfo>() {

                    @Override
                    public void onSuccess(DerbrisInfo derbrisInfo) {
                        onDebrisLoaded(derbrisInfo);
                    }

                    public void onDebrisLoaded(DerbrisInfo info) {
                        // Event 23 is posted for every successful response before the content
                        // check, so listeners receive it even when the bag turns out to be empty.
                        RxBus.getInstance().post(new JDDEvent(23));
                        // A null info, a null bag or an empty bag is routed to onError with code
                        // -1, which does nothing here, so helpText keeps its previous value.
                        if (info == null || info.getFragmentBag() == null || info.getFragmentBag().size() <= 0) {
                            onError(null, -1);
                            return;
                        }
                        helpText = info.getFragmentHelp();

                        if (info.getFragmentBag().size() < 3 && info.getFragmentBag().size() != 0) {
                            info.getFragmentBag().size();
                        }

                    }

                    @Override
                    public void onError(Throwable e, int code) {
                    }
                });
    }

    /**
     * Handles events 1, 17, 7, 4 and 40 on the main thread, and bindToLifecycle ends the
     * subscription with the fragment. Every event also reaches subscribeVisibilityEvents, so type
     * 7 runs reloadData here and loadWeals there.
     */
    private void subscribeEvents() {
        RxBus.getInstance().toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<JDDEvent>() {
                    @Override
                    public void call(JDDEvent jdEvent) {
                        // pagerAdapter is never attached; the attached WealFragment2 lives in
                        // PrizeMeAct, which handles 1 and 17 itself. Here they refresh the red dot.
                        if (jdEvent.getType() == 1) {
                            loadWeals();
                        }else if (jdEvent.getType() == 17) {
                            if (handler != null) {
                                // The reload runs 400 ms after the event and is skipped if the
                                // host activity is finishing by then; onDestroy drops it.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!getActivity().isFinishing()){
                                            loadDebris();
                                            loadWeals();
                                        }
                                    }
                                }, 400);
                            }

                        } else if (jdEvent.getType() == 7
                                || jdEvent.getType() == 4) {
                            reloadData();
                        }else if (jdEvent.getType() == 40 && lotteryContentView.getText().toString().equals("0")) {
                            RxBus.getInstance().post(new JDDEvent(39));
                        }
                    }
                });
    }

    /**
     * Keeps the red dot in step with onWealsLoaded: event 37 hides it and event 36 shows it. It
     * relies on redPointIcon having been found already.
     */
    private void subscribeVisibilityEvents() {
        RxBus.getInstance().toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<JDDEvent>() {
                    @Override
                    public void call(JDDEvent jdEvent) {
                        if (jdEvent.getType() == 37) {
                            redPointIcon.setVisibility(View.GONE);
                        } else if (jdEvent.getType() == 36) {
                            redPointIcon.setVisibility(View.VISIBLE);
                        } else if (jdEvent.getType() == 7) {
                            loadWeals();
                        }
                    }
                });
    }

    /**
     * Refreshes only the draw counts. The other loads run from initView(Bundle), the event
     * handlers, pull-to-refresh or onHiddenChanged.
     */
    @Override
    protected void lazyLoad(){
        loadTimes();
    }


    // 开启计时器
    public void startCountDown(long timer,TextView textView){
        // Each label has its own timer. Starting a countdown cancels only the one already
        // counting on the same label.
        LotteryCountDownTimer running = textView == timeLimitTextView ? exchangeCountDownTimer : countDownTimer;
        if (running != null)
            running.cancel();
        // timer is the remaining time in milliseconds, as CountDownTimer expects, and a tick
        // arrives every 1000 ms.
        running = new LotteryCountDownTimer(timer, 1000,textView);
        // The new timer is stored back using the same label test, so the next call for that label
        // can cancel it.
        if (textView == timeLimitTextView) exchangeCountDownTimer = running; else countDownTimer = running;
        running.start();
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        // Every findViewById below depends on this layout being set first, and all later steps use
        // the fields they fill.
        setContentView(R.layout.weal_page_layout);
        titleView = findViewById(R.id.tv_activity_title);
        headRightView = findViewById(R.id.iv_head_right);
        backIcon = findViewById(R.id.iv_iv_back);
        pageTimeView = findViewById(R.id.weal_page_time);
        drawLayout = findViewById(R.id.weal_lottery_draw);
        rankLayout = findViewById(R.id.weal_lottery_rank);
        lotteryContentView = findViewById(R.id.lottery_draw_bg_content);
        scrollView = findViewById(R.id.weal_page_sv);
        drawLogIcon = findViewById(R.id.weal_lottery_draw_log);
        trophyIcon = findViewById(R.id.prize_the_charts_trophy);
        bannerView = findViewById(R.id.weal_banner);
        notifyCountView = findViewById(R.id.notify_msg_count);
        prizeMeLayout = findViewById(R.id.weal_me_prize);
        gridView1 = findViewById(R.id.weal_page_gv1);
        gridView2 = findViewById(R.id.weal_page_gv2);
        redPointIcon = findViewById(R.id.weal_red_point);
        questionIcon = findViewById(R.id.weal_question_icon);
        timeLimitGrid = findViewById(R.id.time_limit_gv);
        exchangeMeLayout = findViewById(R.id.time_limit_exchange_me);
        timeLimitTextView = findViewById(R.id.time_limit_tv);
        noAdoptLayout = findViewById(R.id.no_adopt);
        adoptLayout = findViewById(R.id.adopt);
        refreshLayout = findViewById(R.id.weal_refresh_layout);
        prizeMeLayout.setBackgroundColor(Color.TRANSPARENT);
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.weal_shake);
        // Both grids use the same adapter class: type 0 selects the first item set and type 1 the
        // alternate set.
        gridView1.setAdapter(new WealGridAdapter(getContext(),0));
        gridView2.setAdapter(new WealGridAdapter(getContext(),1));
        headRightView.setOnClickListener(this);
        drawLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        prizeMeLayout.setOnClickListener(this);
        questionIcon.setOnClickListener(this);
        exchangeMeLayout.setOnClickListener(this);
        // initView() must run after the lookups because it writes the title and back icon. It also
        // subscribes to the reload events before the first loads below go out.
        initView();
        reloadData();
        // Subscribed before loadWeals is called, so the 36 or 37 event posted by that response
        // finds this subscriber.
        subscribeVisibilityEvents();
        loadWeals();
        loadExchangeList();
        // Scrolls to y = 20 pixels on first display; onHiddenChanged repeats this each time the
        // fragment is shown again.
        scrollView.smoothScrollTo(0, 20);
    }

    protected void initView() {

        backIcon.setVisibility(View.GONE);
        titleView.setText("领奖台");
        titleView.setTextColor(Color.parseColor("#e6cc7e"));
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        initOptional();

        pagerAdapter = new WealPagerAdapter(getActivity().getSupportFragmentManager());

        loadReceiveAwards();
        // 订阅事件
        subscribeEvents();
        // Load-more is disabled, so only pull-down refresh runs and onLoadMore is left empty.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // After 300 ms the four loads start, and finishRefreshing is called straight away
                // without waiting for their responses. This post goes through a new Handler rather
                // than the field, so onDestroy does not remove it. loadWeals is not part of this
                // refresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadDebris();
                        loadTimes();
                        loadReceiveAwards();
                        loadExchangeList();
                        WealAct.this.refreshLayout.finishRefreshing();
                    }
                }, 300);

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    protected void initData(Bundle mSavedInstanceState) {

    }

    @Override
    protected void initListener() {

    }


    /**
     * 抽奖次数
     */
    public void loadTimes() {
        // 获取奖次数 设置背景特效
        if (trophyIcon != null)
            trophyIcon.clearAnimation();
        if (drawLogIcon != null)
            drawLogIcon.clearAnimation();
        // Both icons are cleared first so that only the one chosen by onTimesLoaded shakes after
        // the response. The null checks let this run before the views are found.
        ServiceFactory.getInstance().createService(JDDApiService.class).getTimes()
                .compose(RxUtils.<TimesBean>defaultSchedulers())
                .compose(this.<TimesBean>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<TimesBean>() {
                    @Override
                    public void onSuccess(TimesBean times) {
                        onTimesLoaded(times);
                    }

                    @Override
                    public void onError(Throwable e, int code) {

                    }

                    /**
                     * 抽奖次数
                     */
                    public void onTimesLoaded(TimesBean timesBean) {
                        // A count of "-1" is shown as "0" and shakes the trophy. A count of "0"
                        // also shakes the trophy. Any other value, such as "3", is shown as is and
                        // shakes the draw-log icon instead.
                        if(timesBean.getQuoitsTimes().equals("-1")){
                            lotteryContentView.setText("0");
                            trophyIcon.startAnimation(shakeAnimation);
                        }else{
                            if (timesBean.getQuoitsTimes().equals("0")){
                                trophyIcon.startAnimation(shakeAnimation);
                            }else{
                                drawLogIcon.startAnimation(shakeAnimation);
                            }
                            lotteryContentView.setText(timesBean.getQuoitsTimes());
                        }
                        // Each load restarts the pageTimeView countdown, passing the server's
                        // countdown value to the timer as milliseconds.
                        startCountDown(timesBean.getCountdown(),pageTimeView);
                        // The badge is hidden for "0" and "-1". Otherwise it shows the count after
                        // a plus sign, so "3" becomes "+3".
                        if (timesBean.getQuoitsTimes().equals("0") || timesBean.getQuoitsTimes().equals("-1")){
                            notifyCountView.setVisibility(View.GONE);
                        }else{
                            notifyCountView.setVisibility(View.VISIBLE);
                            notifyCountView.setText("+"+timesBean.getQuoitsTimes());
                        }

                    }
                });
    }

    /**
     * 获奖通知
     */
    public void loadReceiveAwards() {
        ServiceFactory.getInstance().createService(JDDApiService.class).getReceiveaward()
                .compose(RxUtils.<List<receiveaward>>defaultSchedulers())
                .compose(this.<List<receiveaward>>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<List<receiveaward>>() {
                    @Override
                    public void onSuccess(List<receiveaward> receiveaward) {
                        onReceiveAwardsLoaded(receiveaward);
                    }

                    @Override
                    public void onError(Throwable e, int code) {

                    }

                    public void onReceiveAwardsLoaded(final List<receiveaward> awards) {
                        // An empty list only hides the banner; the images and click listener set
                        // by an earlier load stay in place.
                        if (awards.size() == 0) {
                            bannerView.setVisibility(View.GONE);
                        }else{
                            bannerView.setVisibility(View.VISIBLE);
                            // The shared image list is cleared before refilling, so repeated loads
                            // do not stack images from earlier responses.
                            receiveAwardImages.clear();
                            for (receiveaward award : awards) {
                                receiveAwardImages.add(award.getImage());
                            }
                            // The listener captures this response's awards list. A click at
                            // position p opens awards.get(p), whose image sits at index p of
                            // receiveAwardImages.
                            bannerView.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // Clicks flagged by RapidClickGuard.isFastClick() are ignored.
                                    // The URL type is parsed from a string with Integer.parseInt,
                                    // which throws on a non-numeric value.
                                    if (!RapidClickGuard.isFastClick()) {
                                        AppUtils.reportBuryingPoint("101003");
                                        AppUtils.handleJumpAction(getContext(), awards.get(position).getUrl(), Integer.parseInt(awards.get(position).getUrlType()));
                                    }
                                }
                            });
                            bannerView.setBannerStyle(0);
                            // setImages receives the refilled list before start(), so the banner
                            // renders this response's images.
                            bannerView.setImages(receiveAwardImages).setImageLoader(new BannerImageLoader()).start();
                        }


                    }
                });
    }

    /**
     * 商品兑换
     */
    public void loadExchangeList() {
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.shopApiUrl).getExchangeList()
                .compose(RxUtils.<ExchangeBean>defaultSchedulers())
                .compose(this.<ExchangeBean>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<ExchangeBean>() {
                    @Override
                    public void onSuccess(ExchangeBean exchangeBean) {
                        onExchangeLoaded(exchangeBean);
                    }

                    @Override
                    public void onError(Throwable e, int code) {

                    }

                    public void onExchangeLoaded(ExchangeBean exchangeBean) {
                        // Status 0 shows the no-adopt layout. Any other status shows the grid and
                        // starts the update countdown on timeLimitTextView.
                        if (exchangeBean.getStatus() == 0) {
                            noAdoptLayout.setVisibility(View.VISIBLE);
                            adoptLayout.setVisibility(View.GONE);
                        } else {
                            noAdoptLayout.setVisibility(View.GONE);
                            adoptLayout.setVisibility(View.VISIBLE);
                            // A new ExchangeAdapter is built from each response, and the
                            // PurchaseCallback passed to it overrides no methods.
                            timeLimitGrid.setAdapter(new ExchangeAdapter(exchangeBean, getActivity(), new PurchaseDialog.PurchaseCallback() {
                            }));
                            startCountDown(exchangeBean.getCountDown(),timeLimitTextView);
                        }


                    }
                });
    }

    /**
     * 已领取的奖品
     */
    public void loadWeals() {
        // Only the first page, holding AppConfig.pageSize entries, is requested and scanned.
        PageReqParams request = new PageReqParams();
        request.setPage(1);
        request.setPageSize(AppConfig.pageSize);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.shopApiUrl).getWeals(request)
                .compose(RxUtils.<List<Weal>>defaultSchedulers())
                .compose(this.<List<Weal>>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<List<Weal>>() {

                    @Override
                    public void onSuccess(List<Weal> weals) {
                        onWealsLoaded(weals);
                    }


                    @Override
                    public void onError(Throwable e, int code) {

                    }

                    public void onWealsLoaded(List<Weal> weals) {
                        // receivedFlag is reset on each response and set to 1 if any prize has
                        // receive status 1. An empty list therefore counts as nothing received.
                        receivedFlag = 0;
                        for (Weal weal:weals
                             ) {
                            if (weal.getReceiveStatus() ==1){
                                receivedFlag=1;
                            }
                        }
                        // When no prize has been received, event 37 hides the red dot and event 40
                        // lets the draw-count check decide whether to post 39. When any prize has
                        // been received, event 36 shows the dot.
                        if (receivedFlag==0) {
                            RxBus.getInstance().post(new JDDEvent(37));//通知小红点
                            RxBus.getInstance().post(new JDDEvent(40));
                        }else{
                            RxBus.getInstance().post(new JDDEvent(36));//通知小红点
                        }
                    }
                });
    }

    /**
     * A CountDownTimer bound to a single label. startCountDown creates a new instance for each
     * start instead of restarting an old one.
     */
    class LotteryCountDownTimer extends CountDownTimer {

        TextView label;

        public LotteryCountDownTimer(long millisInFuture, long countDownInterval,TextView textView) {
            super(millisInFuture, countDownInterval);
            this.label = textView;
        }

        @Override
        public void onFinish() {
            // On finish, every label shows 00:00:00, and the exchange label loses its prefix.
            label.setText("00:00:00");
        }

        @Override
        public void onTick(long millisUntilFinished) {


            // The two labels are told apart by view id, and only the exchange label gets the
            // "更新倒计时 " prefix. millisUntilFinished / 1000 gives whole seconds, so 3725400 ms
            // becomes 3725.
            if (label.getId() == timeLimitTextView.getId()){
                label.setText("更新倒计时 "+TimeUtils.formatDuration(millisUntilFinished / 1000));
            }else{
                label.setText(TimeUtils.formatDuration(millisUntilFinished / 1000));
            }

        }
    }

    /**
     * Supplies fixed grid content from the hard-coded arrays below; no network result feeds it.
     */
    class WealGridAdapter extends BaseAdapter{

        Context context;
        /**
         * A type of 0 selects the item arrays, and any other value selects the alt arrays.
         */
        private final int type;

        public WealGridAdapter(Context context,int type){
            this.context = context;
            this.type = type;
        }

        int[] itemImages = {
                R.mipmap.macbook_air,
                R.mipmap.iphone,
                R.mipmap.ipadmini,
        };

        String[] itemNames = {
                "Macbook air",
                "iPhone8",
                "iPad mini",
        };

        String[] itemPrices ={
                "价值：¥6988",
                "价值：¥5888",
                "价值：¥3688",
        };

        int[] altImages = {
                R.mipmap.huawei,
                R.mipmap.oppo,
                R.mipmap.jd,
        };

        String[] altNames = {
                "华为 P9",
                "OPPO R11",
                "京东金条",
        };

        String[] altPrices ={
                "价值：¥3388",
                "价值：¥2999",
                "价值：¥2760",
        };


        @Override
        public int getCount() {
            // The count comes from itemNames for both types, so each alt array must be at least as
            // long as itemNames, which has three entries here.
            return itemNames.length;
        }

        @Override
        public Object getItem(int i) {
            return itemNames[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh item view is inflated on every call, with no parent, and the view argument
            // is not reused.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout, null);
            ImageView iv = itemView.findViewById(R.id.gv_item_iv);
            TextView name = itemView.findViewById(R.id.gv_item_name);
            TextView price = itemView.findViewById(R.id.gv_item_price);
            if (type == 0){
                iv.setImageResource(itemImages[i]);
                name.setText(itemNames[i]);
                price.setText(itemPrices[i]);
            }else{
                iv.setImageResource(altImages[i]);
                name.setText(altNames[i]);
                price.setText(altPrices[i]);
            }

            return itemView;
        }
    }

    @Override
    @OnClick
    public void onClick(View view) {
        // Each id here was registered as a click target in initView(Bundle). In the draw and rank
        // cases, the MobclickAgent event and the burying point are sent before the page opens.
        switch (view.getId()) {
            case R.id.iv_head_right:
                AppUtils.openH5Page(getActivity(), AppConfig.helpUrl+3);
                break;

            case R.id.weal_lottery_draw:// 拿转盘
                MobclickAgent.onEvent(getActivity(),"reward_0001");
                AppUtils.reportBuryingPoint("101001");
                AppUtils.openH5Page(getContext(), AppConfig.ringUrl);
                break;
            case R.id.weal_lottery_rank:// 次数排行
                MobclickAgent.onEvent(getActivity(),"reward_0002");
                AppUtils.reportBuryingPoint("101002");
                AppUtils.openH5Page(getContext(), AppConfig.earningsListUrl+"?showRichList=0");
                break;
            case R.id.weal_question_icon:// 问题
                startActivity(new Intent(getActivity(),WealDetails.class));
                break;

            case R.id.time_limit_exchange_me:// 兑换记录
                new ExchangeDialog(getActivity()).show();
                break;
            case R.id.weal_me_prize:// 我的奖品
                startActivity(new Intent(getActivity(), PrizeMeAct.class));
                break;

        }
    }

    /**
     * Holds the two fragments created in its constructor. getItem returns those same instances,
     * and getFragments exposes the live list.
     */
    static class WealPagerAdapter extends FragmentPagerAdapter{

        private List<Fragment> fragments = new ArrayList<>();

        public WealPagerAdapter(FragmentManager fm) {
            super(fm);
            WealFragment fragment1 = new WealFragment();
            WealFragment2 fragment2 = new WealFragment2();
            fragments.add(fragment1);
            fragments.add(fragment2);
        }

        public List getFragments(){
            return fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
        // to the labels after destroy.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (exchangeCountDownTimer != null)
            exchangeCountDownTimer.cancel();
        // The delayed event-17 reload needs the host activity, so it must not run after destroy.
        handler.removeCallbacksAndMessages(null);

        // Clears the shake animation that loadTimes may have started on either icon.
        if (trophyIcon != null)
            trophyIcon.clearAnimation();
        if (drawLogIcon != null)
            drawLogIcon.clearAnimation();
    }

    private String[] tabTitles = {"碎片记录", "实物记录"};

    private int tabIndex = 0;
    /**
     * Reused across loads: onReceiveAwardsLoaded clears and refills it, and the banner is given
     * this same list.
     */
    private List<String> receiveAwardImages = new ArrayList<>();

    /**
     * When the fragment is shown again, debris, counts, awards and the exchange list reload.
     * loadWeals is not called here, so the red dot waits for an event.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            loadDebris();
            loadTimes();
            loadReceiveAwards();
            loadExchangeList();
            scrollView.smoothScrollTo(0, 20);
        }
    }
    /**
     * Scratch value used only by onWealsLoaded; 1 means at least one prize in the latest response
     * had receive status 1.
     */
    private int receivedFlag=0;
}
