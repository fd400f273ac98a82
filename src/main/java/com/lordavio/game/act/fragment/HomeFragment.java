/*
 * Drives the home screen: it finds the views, builds helper objects for the lottery leaf, rank
 * banner, share list and operate bar, and fills them first from local caches and then from network
 * requests. initView sets everything up in a fixed order, and reloadAll, pull-to-refresh, RxBus
 * events and returning from hidden trigger full or partial reloads. A shared main-thread Handler
 * rotates the notice ticker, and a Timer refreshes prize pools every 30 seconds. The loadTimes →
 * loadWeals → postRewardEvent chain sets hasPendingReward and broadcasts the result. onDestroy
 * stops the Handler, the Timer and the helpers.
 */
package com.lordavio.game.act.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.R;
import com.lordavio.game.guide.GuideBuilder;
import com.lordavio.game.guide.GuideConfig;
import com.lordavio.game.guide.GuideItem;
import com.lordavio.game.guide.GuideListener;
import com.lordavio.game.act.ShareAct;
import com.lordavio.game.act.YouKeLoginAct;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.adapter.GameListAdapter;
import com.lordavio.game.bean.AwardPool;
import com.lordavio.game.bean.CheckawardBean;
import com.lordavio.game.bean.Coterie;
import com.lordavio.game.bean.Game;
import com.lordavio.game.bean.HomePageData;
import com.lordavio.game.bean.Notice;
import com.lordavio.game.bean.OperateItem;
import com.lordavio.game.bean.PageReqParams;
import com.lordavio.game.bean.RankInfo;
import com.lordavio.game.bean.TimesBean;
import com.lordavio.game.bean.UnreadCountBean;
import com.lordavio.game.bean.UserPersonalBean;
import com.lordavio.game.bean.Weal;
import com.lordavio.game.bean.YouKeRes;
import com.lordavio.game.dialog.ChatRoomDialog;
import com.lordavio.game.dialog.PersonalCenterDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.launch.LeafAnimator;
import com.lordavio.game.launch.OperateBar;
import com.lordavio.game.launch.RankBanner;
import com.lordavio.game.launch.ShareListView;
import com.lordavio.game.launch.SlideArrowHelper;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.CacheUtils;
import com.lordavio.game.utils.DataCache;
import com.lordavio.game.utils.ImageLoader;
import com.lordavio.game.utils.RapidClickGuard;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.view.AutoTextView;
import com.lordavio.game.view.MyScrollView;
import com.lordavio.game.view.RoundedImageView;
import com.lordavio.game.view.bannerview.ConvenientBanner;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment {

    private RelativeLayout rootLayout;
    private ConvenientBanner rankBanner;
    private RecyclerView recyclerView;

    // 功能模块
    private SlideArrowHelper maskGuideHelper;
    private LeafAnimator lotteryHelper;
    private RankBanner rankHelper;
    private ShareListView coterieHelper;
    private ChatRoomDialog noticeDialog;
    private MyScrollView scrollView;
    private GameListAdapter gameAdapter;
    private RoundedImageView userAvatar;
    private RoundedImageView youkeAvatar;
    private TextView youkeLoginPop;

    private TextView userIdText;
    private TextView userNameText;
    private TextView goldNumText;
    private TextView taskSignCount, notifyMsgCount;
    private AutoTextView broadText;
    private ImageView taskSignIcon, notifyMsgIcon, leafIcon;
    private RelativeLayout goldLayout;
    private TwinklingRefreshLayout refreshLayout;
    private View shareTitleView;
    private View maskView;
    private View seeShareMore;
    private LinearLayout shareContainer;
    private LinearLayout operateContainer;
    private OperateBar operateHelper;
    /**
     * Shared by NoticeScroller and by the delayed user-info reload in the event listener.
     * showNotices and onDestroy clear every pending callback on it, so a pending delayed reload is
     * also dropped when notices are reshown.
     */
    private Handler handler = new Handler();
    /**
     * Created once in startRefreshTimer and cancelled and nulled in onDestroy along with its task.
     */
    private Timer refreshTimer;
    private TimerTask refreshTimerTask;
    /**
     * Holds only 0 or 1. loadTimes and loadWeals raise it to 1 and nothing lowers it except
     * onHiddenChanged, which resets it just before rerunning that chain. postRewardEvent reads it.
     */
    private int hasPendingReward = 0;

    /**
     * Left empty; all loading starts from initView and the event listener.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * The leaf count goes into the "giveLeafs" extra as a long, so the receiving screen has to
     * read it as a long.
     */
    public void startYouKeLogin(long leafs) {
        Intent youKeIntent = new Intent(getActivity(), YouKeLoginAct.class);
        youKeIntent.putExtra("giveLeafs", leafs);
        startActivity(youKeIntent);
    }

    /**
     * The order matters: views are found before initHelpers builds helpers around them, and
     * initHelpers runs before initData. Otherwise the null checks in showRankInfo, showCoterieList
     * and the lottery callbacks would silently drop cached data. refreshLottery fires first, but
     * its callback tolerates a null lotteryHelper.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_new_home); //设置视图
        findUserViews(); //查找对象
        refreshLottery();
        findBanner();
        initListViews();
        findMask();
        findOperateContainer();
        initRefreshLayout();
        initHelpers();
        initData();        // 加载缓存并刷新数据
        bindClickListeners();
        refreshYouKeStatus(true);
        startRefreshTimer(); // 定时刷新奖池
        loadTimes();
        showGuide();
    }

    /**
     * A null bean means not logged in or no cached user. The header then falls back to the default
     * avatar and placeholder texts, and the gold count shows 0. Otherwise the gold count shows
     * useShortAmount.
     */
    public void showUserInfo(UserPersonalBean info) {
        if (info != null) {
            ImageLoader.loadImage(getContext(), info.getHeadImg(), userAvatar);
            userIdText.setText("ID " + info.getUserId());
            userNameText.setText(info.getNickname());
            goldNumText.setText(info.getUseShortAmount() + "");
        } else {
            userAvatar.setImageResource(R.mipmap.tacitly_approve);
            userNameText.setText("未登录");
            userIdText.setText("ID xxxxx");
            goldNumText.setText("0");
        }
    }

    /**
     * A null list still hands the dialog an empty list. All Handler callbacks are removed first,
     * so at most one NoticeScroller runs at a time. The first notice shows at once, and rotation
     * starts after 2000 ms. With three notices the ticker shows 0, then 1, 2, 0, 1 and so on.
     */
    public void showNotices(List<Notice> notices) {
        noticeDialog.setNotices(notices != null ? notices : new ArrayList<Notice>());
        handler.removeCallbacksAndMessages(null);
        if (notices != null && notices.size() > 0) {
            broadText.setText(Html.fromHtml(notices.get(0).getRemark()));
            handler.postDelayed(new NoticeScroller(broadText, notices), 2000);
            broadText.setVisibility(View.VISIBLE);
        } else {
            broadText.setVisibility(View.GONE);
        }
    }

    /**
     * The no-argument initData overload is the one that does the work; initView calls it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Null items are ignored, so a failed loadOperates, which passes null, leaves the previously
     * shown items in place.
     */
    public void showOperates(List<OperateItem> items) {
        if (items != null && operateHelper != null) {
            operateHelper.setItems(items);
        }
    }

    /**
     * Every JDDEvent passes through both switch statements. The first only reacts to type 4 with a
     * full reload, and type 4 matches no case in the second. Events are observed on the main
     * thread, and the subscription ends with the fragment's lifecycle.
     */
    @Override
    protected void initListener() {
        RxBus.getInstance()
                .toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JDDEvent>bindToLifecycle())
                .subscribe(new Action1<JDDEvent>() {
                    @Override
                    public void call(JDDEvent event) {
                        int type = event.getType();
                        switch (type) {
                            case 4: {
                                reloadAll();
                                break;
                            }
                        }
                        // Several types share a branch. For example, 5, 12, 26 and 27 all just
                        // reload user info, while 2 also rechecks the lottery status.
                        switch (event.getType()) {
                            case 5:
                            case 12:
                            case 26: {
                                reloadUserInfo();
                                break;
                            }
                            case 16: {
                                loadHomeData();
                                break;
                            }
                            case 2: {
                                reloadUserInfo();
                                loadLotteryStatus();
                                break;
                            }
                            case 7: {
                                // Only the user-info reload waits 200 ms; rank and operates start
                                // immediately. Because the delayed task sits on the shared
                                // Handler, a showNotices call within those 200 ms cancels it.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        reloadUserInfo();
                                    }
                                }, 200);
                                loadRankInfo();
                                loadOperates();
                                break;
                            }

                            case 27: {
                                reloadUserInfo();
                                break;
                            }

                            case 30: {
                                loadUnreadCount();
                                break;
                            }
                            case 43: {
                                lotteryHelper.stopShake();
                                break;
                            }
                            case 45: {
                                lotteryHelper.shake();
                                break;
                            }
                            case 50: {
                                loadOperates();
                                reloadUserInfo();
                                break;
                            }
                        }

                    }
                });

        // Pull-to-refresh runs the same full reload as initData. The spinner is stopped by
        // loadHomeData on either outcome, and by the error paths of loadUserInfo and loadRankInfo.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                reloadAll();
            }
        });
    }

    /**
     * Public entry point for other classes and events; it only delegates to loadUserInfo.
     */
    public void reloadUserInfo() {
        loadUserInfo();
    }

    /**
     * Rotates the notice ticker by reposting itself on the shared Handler every 2000 ms until that
     * Handler's callbacks are removed. It needs a non-empty list, which showNotices ensures before
     * posting.
     */
    class NoticeScroller implements Runnable {

        private AutoTextView broadText;
        private List<Notice> notices;
        int index = 0;

        public NoticeScroller(AutoTextView broadText, List<Notice> notices) {
            this.broadText = broadText;
            this.notices = notices;
        }

        @Override
        public void run() {
            // The index is incremented before use, so the first run shows entry 1; entry 0 was
            // already set by showNotices. The modulo wraps it, so with two notices the ticker
            // alternates 1, 0, 1.
            index++;
            broadText.next();
            broadText.setText(Html.fromHtml(notices.get(index % notices.size()).getRemark()));
            handler.postDelayed(this, 2000);
        }
    }

    /**
     * Requests are sent only when logged in; otherwise the header is reset to placeholders with no
     * network call. On success the fresh profile is saved and shown, then the visitor status is
     * rechecked with isFirst false, which may open the login screen on its own.
     */
    private void loadUserInfo() {
        boolean isLoggedIn = AppUtils.isLoggedIn();
        if (isLoggedIn) {
            ServiceFactory.getInstance()
                    .createService(JDDApiService.class, AppConfig.uicApiUrl)
                    .getUserPersonalInfo()
                    .compose(RxUtils.defaultSchedulers())
                    .compose(this.<UserPersonalBean>bindToLifecycle())
                    .subscribe(new HttpResultSubscriber<UserPersonalBean>() {
                        @Override
                        public void onSuccess(UserPersonalBean personalInfo) {
                            if (personalInfo != null) {
                                // The server profile does not carry the token, so the stored
                                // "accessToken" preference (default empty) is attached before
                                // saving, keeping it in UserDataStore.
                                personalInfo.setUserToken(ToastManager.getInstance().getString("accessToken", ""));
                                UserDataStore.getInstance().saveUser(personalInfo);
                                showUserInfo(personalInfo);
                                refreshYouKeStatus(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e, int errorCode) {
                            refreshLayout.finishRefreshing();
                        }
                    });
        } else {
            showUserInfo(null);

        }
    }

    /**
     * The badge is visible only for a positive unread count. A null result or a count of 0 hides
     * it, and a logged-out user gets the same hidden state without a request. Errors leave the
     * badge as it was.
     */
    private void loadUnreadCount() {
        boolean isLoggedIn = AppUtils.isLoggedIn();
        if (isLoggedIn) {
            ServiceFactory.getInstance()
                    .createService(JDDApiService.class)
                    .requestUnReaderNum()
                    .compose(RxUtils.defaultSchedulers())
                    .compose(this.<UnreadCountBean>bindToLifecycle())
                    .subscribe(new HttpResultSubscriber<UnreadCountBean>() {
                        @Override
                        public void onSuccess(UnreadCountBean unreadCount) {
                            if (unreadCount != null && unreadCount.getUnread() > 0) {
                                notifyMsgCount.setVisibility(View.VISIBLE);
                                notifyMsgCount.setText("" + unreadCount.getUnread());
                            } else {
                                notifyMsgCount.setVisibility(View.GONE);
                                notifyMsgCount.setText("0");
                            }
                        }

                        @Override
                        public void onError(Throwable e, int errorCode) {

                        }
                    });
        } else {
            notifyMsgCount.setText("0");
            notifyMsgCount.setVisibility(View.GONE);

        }
    }

    /**
     * The result is also written to DataCache under "rankInfo", which loadCache reads on the next
     * start to show ranks before the network answers.
     */
    private void loadRankInfo() {
        ServiceFactory.getInstance()
                .createService(JDDApiService.class)
                .topThreeProfit()
                .compose(RxUtils.defaultSchedulers())
                .compose(this.<RankInfo>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<RankInfo>() {
                    @Override
                    public void onSuccess(RankInfo rankInfo) {
                        showRankInfo(rankInfo);
                        DataCache.get(JDDApplication.mApp).put("rankInfo", rankInfo);
                    }

                    @Override
                    public void onError(Throwable e, int errorCode) {
                        refreshLayout.finishRefreshing();

                    }
                });
    }

    /**
     * Notices, games and coterie lists are shown, then each non-null list is written to the cache
     * key that loadCache reads ("mNotice", "Game", "coterie"). The refresh spinner is stopped on
     * both success and error.
     */
    private void loadHomeData() {
        ServiceFactory.getInstance()
                .createService(JDDApiService.class)
                .getHomeData()
                .compose(RxUtils.defaultSchedulers())
                .compose(this.<HomePageData>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<HomePageData>() {
                    @Override
                    public void onSuccess(HomePageData homeData) {
                        if (homeData != null) {
                            showNotices(homeData.getNoticeList());
                            showGameList(homeData.getGameList());
                            showCoterieList(homeData.getCoterieList());
                            if (homeData.getNoticeList() != null) {
                                CacheUtils.saveList(getActivity(), (ArrayList<Notice>) homeData.getNoticeList(), "mNotice");
                            }
                            if (homeData.getGameList() != null) {
                                CacheUtils.saveList(getActivity(), (ArrayList<Game>) homeData.getGameList(), "Game");
                            }
                            if (homeData.getCoterieList() != null) {
                                CacheUtils.saveList(getActivity(), (ArrayList<Coterie>) homeData.getCoterieList(), "coterie");
                            }
                        }
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onError(Throwable e, int errorCode) {
                        refreshLayout.finishRefreshing();
                    }
                });
    }

    /**
     * Called only by the refresh timer. Errors and null results are ignored, so the adapter keeps
     * its previous pool data.
     */
    private void loadAwardsPool() {
        ServiceFactory.getInstance()
                .createService(JDDApiService.class)
                .getAwardsPool()
                .compose(RxUtils.defaultSchedulers())
                .compose(this.<List<AwardPool>>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<List<AwardPool>>() {
                    @Override
                    public void onSuccess(List<AwardPool> awardPools) {
                        if (awardPools != null && gameAdapter != null) {
                            // 更新适配器中的奖池数据
                            gameAdapter.updatePrizePools(awardPools);
                        }
                    }

                    @Override
                    public void onError(Throwable e, int errorCode) {
                    }
                });
    }

    /**
     * A successful call replaces the operate items. On error, showOperates receives null and keeps
     * the current ones.
     */
    private void loadOperates() {
        ServiceFactory.getInstance()
                .createService(JDDApiService.class)
                .getOperates()
                .compose(RxUtils.defaultSchedulers())
                .compose(this.<List<OperateItem>>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<List<OperateItem>>() {
                    @Override
                    public void onSuccess(List<OperateItem> operateItems) {
                        showOperates(operateItems);
                    }

                    @Override
                    public void onError(Throwable e, int errorCode) {
                        showOperates(null);
                    }
                });
    }

    /**
     * Bound to the hosting activity's lifecycle rather than the fragment's, and the cast requires
     * that activity to be an RxAppCompatActivity. Only the exact string "true" starts the shake.
     * Any other result, or an error, stops it and then asks loadCheckAward, which may start it
     * again.
     */
    private void loadLotteryStatus() {
        ServiceFactory.getInstance()
                .createService(JDDApiService.class)
                .islottery()
                .compose(RxUtils.defaultSchedulers())
                .compose(((RxAppCompatActivity) getActivity()).<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (lotteryHelper != null) {
                            if ("true".equals(result)) {
                                lotteryHelper.shake();
                            } else {
                                lotteryHelper.stopShake();
                                loadCheckAward();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, int errorCode) {
                        if (lotteryHelper != null) {
                            lotteryHelper.stopShake();
                            loadCheckAward();
                        }
                    }
                });
    }

    private void showRankInfo(RankInfo rankInfo) {
        if (rankHelper != null) {
            rankHelper.showRankInfo(rankInfo);
        }
    }

    /**
     * 刷新游客状态
     */
    private void refreshYouKeStatus(final boolean isFirst) {
        // The isFirst flag separates the two callers. From initView (true), a visitor gets the
        // avatar entry and, while the "first_show_youke_tip" preference is still true, a tip
        // showing the leaf reward. From loadUserInfo (false), a visitor whose stored useAmount
        // exceeds 50000 is sent to the login screen directly, at most once per day. A non-visitor
        // result, a null result or an error hides the avatar and tip and clears the avatar's click
        // listener.
        ServiceFactory.getInstance()
                .createService(JDDApiService.class, AppConfig.uicApiUrl)
                .isYouKe()
                .compose(RxUtils.defaultSchedulers())
                .compose(this.<YouKeRes>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<YouKeRes>() {
                    @Override
                    public void onSuccess(final YouKeRes youKeRes) {
                        if (youKeRes != null && youKeRes.isStatus()) {

                            youkeAvatar.setVisibility(View.VISIBLE);
                            if (isFirst) {
                                if (ToastManager.getInstance().getBoolean("first_show_youke_tip", true)) {
                                    // Tapping the tip opens the login screen and sets the
                                    // preference to false, so later starts never show the tip
                                    // again. Tapping the avatar opens the screen without touching
                                    // the preference.
                                    youkeLoginPop.setText("账号登录\n奖励" + youKeRes.getLeafs() + "金叶子");
                                    youkeLoginPop.setVisibility(View.VISIBLE);
                                }
                                youkeLoginPop.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startYouKeLogin(youKeRes.getLeafs());
                                        ToastManager.getInstance().putBoolean("first_show_youke_tip", false);
                                        youkeLoginPop.setVisibility(View.GONE);
                                    }
                                });

                                youkeAvatar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startYouKeLogin(youKeRes.getLeafs());
                                    }
                                });
                            } else {
                                UserPersonalBean personalBean = UserDataStore.getInstance().getUser();
                                // The check uses the cached user from UserDataStore. With a
                                // useAmount of exactly 50000 nothing happens, because the
                                // comparison is strict.
                                if (personalBean != null &&
                                        personalBean.getUseAmount() > 50000) {
                                    long now = System.currentTimeMillis();
                                    // At most once a day: 24 * 3600 * 1000 = 86,400,000 ms.
                                    long lasttime = ToastManager.getInstance().getLong("show_bind_time", 0);
                                    // The default last time of 0 makes the first check pass. The
                                    // comparison is strict, so a check exactly 86,400,000 ms after
                                    // the last opening does not open it again.
                                    if (now - lasttime > 24 * 3600 * 1000) {
                                        startYouKeLogin(youKeRes.getLeafs());
                                        ToastManager.getInstance().putLong("show_bind_time", now);
                                    }
                                }

                            }
                        } else {
                            youkeAvatar.setVisibility(View.GONE);
                            youkeAvatar.setOnClickListener(null);
                            youkeLoginPop.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e, int errorCode) {
                        youkeAvatar.setVisibility(View.GONE);
                        youkeAvatar.setOnClickListener(null);
                        youkeLoginPop.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Does nothing until initHelpers has created the helper.
     */
    private void showCoterieList(List<Coterie> coterieList) {
        if (coterieHelper != null) {
            coterieHelper.showShares(coterieList);
        }
    }

    private void showGameList(List<Game> gameList) {
        if (gameAdapter != null) {
            gameAdapter.setGames(gameList);
        }
    }

    /**
     * Shows two highlight guides in sequence. "guide1" frames the rank banner, and only when it is
     * removed does "guide2" frame the game list. Neither can be cancelled by the user.
     */
    private void showGuide() {
        GuideBuilder.with(this)
                .setOnGuideChangedListener(new GuideListener() {
                    @Override
                    public void onShowed(GuideItem guideItem) {

                    }

                    @Override
                    public void onRemoved(GuideItem guideItem) {
                        GuideBuilder.with(HomeFragment.this)
                                .setLabel("guide2")
                                .addHighLight(recyclerView, GuideConfig.Shape.ROUND_RECTANGLE)
                                .setLayoutRes(R.layout.view_guide2)
                                .alwaysShow(false)
                                .setCancelable(false)
                                .show();
                    }
                })
                .setLabel("guide1")
                .addHighLight(rankBanner, GuideConfig.Shape.ROUND_RECTANGLE)
                .setLayoutRes(R.layout.view_guide)
                .alwaysShow(false)
                .setCancelable(false)
                .show();
    }

    /**
     * 刷新抽奖状态
     */
    private void refreshLottery() {
        // Only delegates to loadLotteryStatus, which is what initView calls before the helpers
        // exist.
        loadLotteryStatus();
    }

    /**
     * 启动30秒定时刷新奖池
     */
    private void startRefreshTimer() {
        // The first run waits 30,000 ms, so the initial pool data comes only from the game list,
        // not from this timer.
        refreshTimer = new Timer();
        refreshTimerTask = new TimerTask() {
            @Override
            public void run() {
                loadAwardsPool(); // 定时刷新奖池
            }
        };
        // 延迟30秒执行，然后每隔30秒执行一次
        refreshTimer.schedule(refreshTimerTask, 30 * 1000, 30 * 1000);
    }

    /**
     * Posts event 39 when no pending reward was found and 38 when at least one was. Listeners
     * elsewhere decide what these types do.
     */
    private void postRewardEvent() {
        if (this.hasPendingReward == 0) {
            RxBus.getInstance().post(new JDDEvent(39));
        } else {
            RxBus.getInstance().post(new JDDEvent(38));

        }

    }

    /**
     * Each listener captures views found earlier, so findUserViews and initListViews must already
     * have run.
     */
    private void bindClickListeners() {
        // 绑定点击事件
        shareTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "share_0001");
                AppUtils.reportBuryingPoint("1008");
                Intent intent = new Intent(getActivity(), ShareAct.class);
                startActivity(intent);
            }
        });
        // 任务与签到
        taskSignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RapidClickGuard drops repeated taps in quick succession, so event 29 and its
                // report are sent once per burst.
                if (!RapidClickGuard.isFastClick()) {
                    RxBus.getInstance().post(new JDDEvent(29));
                    AppUtils.reportBuryingPoint("1003");
                }
            }
        });

        // 消息
        notifyMsgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only from onProceed, that is after AppUtils.checkLogin lets the
                // tap through.
                AppUtils.checkLogin(new AppUtils.SimpleCallback() {
                    @Override
                    public void onProceed() {
                        MobclickAgent.onEvent(getActivity(), "message_0001");
                        AppUtils.reportBuryingPoint("1004");
                        new PersonalCenterDialog(((BaseActivity) getActivity())).show();
                    }

                });
            }
        });

        // 金叶子充值
        goldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "home_0001");
                AppUtils.reportBuryingPoint("1002");
                AppUtils.openH5Page(HomeFragment.this.getActivity(), AppConfig.shoppingListUrl);
            }
        });


        // Same action and report codes as shareTitleView.
        seeShareMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "share_0001");
                AppUtils.reportBuryingPoint("1008");
                Intent intent = new Intent(getActivity(), ShareAct.class);
                startActivity(intent);
            }
        });

        // 拦截运营位容器的点击
        operateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Load-more is disabled, so the layout only offers pull-down refresh.
     */
    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * Cached content is shown first so the screen is filled while the reloadAll requests are in
     * flight. Later responses overwrite it.
     */
    private void initData() {
        loadCache();
        reloadAll();
    }

    /**
     * Five independent requests start at once with no ordering between them. Each updates its own
     * part of the screen when it answers.
     */
    private void reloadAll() {
        loadUserInfo();
        loadUnreadCount();
        loadRankInfo();
        loadHomeData();
        loadOperates();
    }

    /**
     * The cached header, notices, rank and coterie list show at once; initView creates the helpers
     * before it runs.
     */
    private void loadCache() {
        // Returns null when no user is stored, which shows the logged-out placeholders.
        showUserInfo(UserDataStore.getInstance().getUser());
        showRankInfo((RankInfo) DataCache.get(JDDApplication.mApp).getAsObject("rankInfo"));
        ArrayList<Notice> notices = CacheUtils.readList(getActivity(), "mNotice");
        ArrayList<Game> games = CacheUtils.readList(getActivity(), "Game");
        showNotices(notices);
        showGameList(games);
        CacheUtils.readList(getActivity(), "mBanner");
        ArrayList<Coterie> coteries = CacheUtils.readList(getActivity(), "coterie");
        showCoterieList(coteries);
    }

    private void findUserViews() {
        rootLayout = findViewById(R.id.home_fg_rll);
        scrollView = findViewById(R.id.scroll_view);
        userAvatar = findViewById(R.id.user_avatar);
        youkeAvatar = findViewById(R.id.youke_avatar);
        userIdText = findViewById(R.id.user_id);
        userNameText = findViewById(R.id.user_name);
        goldLayout = findViewById(R.id.rl_gold);
        leafIcon = findViewById(R.id.leaf_icon);
        goldNumText = findViewById(R.id.gold_num);
        taskSignIcon = findViewById(R.id.task_and_sign);
        taskSignCount = findViewById(R.id.task_and_sign_count);
        notifyMsgIcon = findViewById(R.id.notify_msg);
        notifyMsgCount = findViewById(R.id.notify_msg_count);
        youkeLoginPop = findViewById(R.id.youke_login_pop);

    }

    private void findBanner() {
        rankBanner = findViewById(R.id.rank_banner);
    }

    /**
     * A horizontal StaggeredGridLayoutManager with span count 2 lays the games out in two rows
     * that scroll sideways.
     */
    private void initListViews() {
        broadText = findViewById(R.id.broad_text);
        seeShareMore = findViewById(R.id.see_share_more);
        shareContainer = findViewById(R.id.ll_share_content);
        shareTitleView = findViewById(R.id.go_top);
        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.HORIZONTAL));
        gameAdapter = new GameListAdapter((BaseActivity) getActivity());
        recyclerView.setAdapter(gameAdapter);

        // Created here, before loadCache runs, because showNotices passes every list to this
        // dialog without a null check.
        noticeDialog = new ChatRoomDialog(getActivity());
        broadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.show();
            }
        });
    }


    private void findMask() {
        maskView = findViewById(R.id.rl_mask);
    }

    private void findOperateContainer() {
        operateContainer = findViewById(R.id.ll_operate_container);
    }

    /**
     * Needs the views from the find methods. The operate bar's callback reloads the operate items
     * whenever it reports an operation as done.
     */
    private void initHelpers() {
        maskGuideHelper = new SlideArrowHelper(getContext(), maskView, scrollView, recyclerView);
        maskGuideHelper.start();
        lotteryHelper = new LeafAnimator(getContext(), taskSignIcon, leafIcon);
        lotteryHelper.startLeaf();
        rankHelper = new RankBanner(getContext(), rankBanner);
        coterieHelper = new ShareListView(getContext(), shareContainer);
        operateHelper = new OperateBar(getContext(), operateContainer, rootLayout, leafIcon, new OperateBar.OperateListener() {
            @Override
            public void onOperateDone() { // 刷新运营位
                loadOperates();
            }
        });
    }


    /**
     * First step of the reward check. If quoitsTimes parses to more than 0 the flag is raised,
     * then loadWeals always follows. An error here ends the chain with no event. For example,
     * quoitsTimes "0" with one weal at receiveStatus 1 still ends with the flag at 1 and event 38.
     */
    public void loadTimes() {
        ServiceFactory.getInstance()
                .createService(JDDApiService.class)
                .getTimes()
                .compose(RxUtils.defaultSchedulers())
                .compose(this.<TimesBean>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<TimesBean>() {
                    @Override
                    public void onSuccess(TimesBean times) {
                        if (Integer.parseInt(times.getQuoitsTimes()) > 0) {
                            hasPendingReward = 1;
                        }
                        loadWeals();
                    }

                    @Override
                    public void onError(Throwable e, int errorCode) {
                    }
                });
    }

    /**
     * Only the first page of 10 weals is checked against the shop API. Any entry with
     * receiveStatus 1 raises the flag, and postRewardEvent then runs even for a null list. An
     * error posts nothing.
     */
    public void loadWeals() {
        PageReqParams params = new PageReqParams();
        params.setPage(1);
        params.setPageSize(10);
        ServiceFactory.getInstance()
                .createService(JDDApiService.class, AppConfig.shopApiUrl)
                .getWeals(params)
                .compose(RxUtils.defaultSchedulers())
                .compose(this.<List<Weal>>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<List<Weal>>() {
                    @Override
                    public void onSuccess(List<Weal> weals) {
                        if (weals != null) {
                            for (Weal weal : weals) {
                                if (weal.getReceiveStatus() == 1) {
                                    hasPendingReward = 1;
                                }
                            }
                        }
                        postRewardEvent();
                    }

                    @Override
                    public void onError(Throwable e, int errorCode) {

                    }
                });
    }

    /**
     * 查询待领取奖品
     */
    protected void loadCheckAward() {
        // Stops at the first entry whose isReceive is 4 and starts the shake. When none match,
        // nothing changes; the callers have already stopped the shake before calling this.
        ServiceFactory.getInstance()
                .createService(JDDApiService.class)
                .getCheckawardlist()
                .compose(RxUtils.defaultSchedulers())
                .compose(this.<CheckawardBean>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<CheckawardBean>() {
                    @Override
                    public void onSuccess(CheckawardBean result) {
                        for (CheckawardBean.checkAwardListBean cont : result.getCheckAwardList()) {
                            if (cont.getIsReceive() == 4) {
                                //存在待领取
                                lotteryHelper.shake();
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, int errorCode) {
                    }
                });
    }

    /**
     * Pending notice rotations and delayed reloads are dropped from the Handler, the timer task
     * and timer are cancelled and nulled, and each helper stops its own animations or countdowns.
     * The null checks cover a destroy that happens before initView finished.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理Handler资源
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // 取消定时刷新任务
        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
            refreshTimerTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (operateHelper != null) {
            operateHelper.cancelCountdowns();
        }
        // 清理各个模块的资源
        if (maskGuideHelper != null) {
            maskGuideHelper.release();
        }
        if (lotteryHelper != null) {
            lotteryHelper.reset();
        }
        if (rankHelper != null) {
            rankHelper.stopAnimations();
        }
    }

    /**
     * Only becoming visible does work. It resets the reward flag before rerunning the loadTimes
     * chain, so the posted event reflects the fresh results, and it reloads the header.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            hasPendingReward = 0;
            reloadUserInfo();
            loadTimes();
        }

    }
}
