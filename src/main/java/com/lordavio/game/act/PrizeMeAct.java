/*
 * Shows a player's prize screen. The top is a list of fragment bag items loaded from the server,
 * and below it is a two-tab pager whose tabs are held by WealFragment and WealFragment2. onCreate
 * binds the views, builds the list and the pager, wires the listeners, fetches the list and then
 * subscribes to the RxBus event stream. Pull-to-refresh reloads the list and posts bus events, and
 * load-more posts an event chosen by tab. Incoming events of types 1, 17, 36 and 37 reload the
 * second tab, switch to it, or toggle a marker on its tab. The summary area's size, captured on
 * first draw, is reused to resize it on each list load.
 */
package com.lordavio.game.act;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.act.fragment.WealFragment;
import com.lordavio.game.act.fragment.WealFragment2;
import com.lordavio.game.adapter.DebrisAdapter;
import com.lordavio.game.bean.DerbrisInfo;
import com.lordavio.game.bean.PageRequest;
import com.lordavio.game.dialog.InfoDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.DensityUtils;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.view.CustomViewPager;
import com.lordavio.game.view.MyTabView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PrizeMeAct extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @BindView(R.id.tv_activity_title)
    TextView tv_activity_title;
    @BindView(R.id.weal_page_summation)
    RelativeLayout weal_page_summation;
    @BindView(R.id.iv_info)
    ImageView iv_info;
    @BindView(R.id.recycle_view)
    RecyclerView recycle_view;
    @BindView(R.id.my_tab)
    MyTabView myTabView;
    @BindView(R.id.weal_page_ll)
    LinearLayout weal_page_ll;
    @BindView(R.id.weal_v_pager)
    CustomViewPager weal_v_pager;
    @BindView(R.id.prize_refresh_layout)
    TwinklingRefreshLayout mPrize_refresh_layout;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.iv_back_rl)
    RelativeLayout iv_back_rl;
    /**
     * Set to this activity in initViews and used for the dp conversion in the list callback of
     * loadDebris.
     */
    private Context context;
    /**
     * The size of weal_page_summation as first measured by the pre-draw listener in initListeners.
     * Both values stay 0 until that listener has run, and showDebris resizes the area from them.
     */
    private int summationHeight;
    private int summationWidth;
    private boolean summationMeasured = false;
    private DebrisAdapter adapter; // 碎片适配器
    private String[] tabTitles = {"碎片记录", "实物记录"};
    private RewardPagerAdapter pagerAdapter;
    /**
     * Used only for the delayed reload on event type 17; the refresh and load-more handlers each
     * create their own Handler.
     */
    private Handler handler = new Handler();

    /**
     * Must run after ButterKnife.bind, because every view field is null until then. The pager
     * adapter created here is the one that subscribeEvents later reads fragments from.
     */
    private void initViews() {
        context = this;
        //设置标题和字体颜色
        tv_activity_title.setText("我的奖品");
        tv_activity_title.setTextColor(Color.parseColor("#e6cc7e"));
        tv_activity_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        adapter = new DebrisAdapter(this);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        recycle_view.setAdapter(adapter);
        pagerAdapter = new RewardPagerAdapter(getSupportFragmentManager());
        weal_v_pager.setAdapter(pagerAdapter);
        // The two titles match the adapter's two fragments, and onLoadMore reads
        // myTabView.getPosition() to choose its event.
        myTabView.setViewPager(weal_v_pager, tabTitles);
    }

    private void initListeners() {
        //预先加载碎片布局尺寸
        weal_page_summation.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The flag keeps the first measured size. Without it, each resize in showDebris
                // would change the size that the next resize divides, and the area would shrink
                // step by step.
                if (!summationMeasured) {
                    summationHeight = weal_page_summation.getMeasuredHeight();
                    summationWidth = weal_page_summation.getMeasuredWidth();
                    summationMeasured = true;
                }
                // Returning true lets every draw proceed. The listener is never removed, so it
                // runs on every pre-draw pass but records the size only once.
                return true;
            }
        });
        weal_v_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Every page change posts types 49 and 48; the subscriber in this class does not
                // handle either of them.
                RxBus.getInstance().post(new JDDEvent(49));
                RxBus.getInstance().post(new JDDEvent(48));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mPrize_refresh_layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The 300 ms delay runs on a new Handler. finishRefreshing is called right after
                // loadDebris starts its request, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadDebris();
                        RxBus.getInstance().post(new JDDEvent(49));
                        RxBus.getInstance().post(new JDDEvent(48));
                        mPrize_refresh_layout.finishRefreshing();
                    }
                }, 300);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // On tab 0 this posts type 47, and on any other tab it posts 46.
                        // finishLoadmore likewise does not wait for any response.
                        if (myTabView.getPosition() == 0) {
                            RxBus.getInstance().post(new JDDEvent(47));
                        } else {
                            RxBus.getInstance().post(new JDDEvent(46));
                        }
                        mPrize_refresh_layout.finishLoadmore();
                    }
                }, 300);
            }
        });
    }

    private void setClickListeners() {
        iv_info.setOnClickListener(this); // 说明书
        // This replaces any listener set earlier with setOnPageChangeListener. The listener added
        // in initListeners still gets callbacks as well.
        weal_v_pager.setOnPageChangeListener(this); // 分页监听器
        iv_back_rl.setOnClickListener(this); // 返回
    }

    /**
     * Asks for page 1 with a page size of 100, and no later page is requested anywhere in this
     * class.
     */
    private void loadDebris() {
        PageRequest req = new PageRequest();
        req.setPage(1);
        req.setPageSize(100);
        // The result arrives through the subscriber below. A failed request hides the list and
        // shows tv_empty instead.
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.transApiUrl).getDebris(req)
                .compose(RxUtils.defaultSchedulers())
                .compose(this.<DerbrisInfo>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<DerbrisInfo>() {
                    @Override
                    public void onError(Throwable throwable, int code) {
                        recycle_view.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(DerbrisInfo derbrisInfo) {
                        showDebris(derbrisInfo);
                    }

                    private void showDebris(DerbrisInfo t) {
                        // Type 23 is posted on every successful response, whether or not the bag
                        // has any items.
                        RxBus.getInstance().post(new JDDEvent(23));
                        // A null response or an empty bag goes through onError(null, -1), which
                        // gives the same empty view as a failed request. The summary resizing
                        // below still runs in that case.
                        if (t != null && t.getFragmentBag() != null && t.getFragmentBag().size() > 0) {
                            tv_empty.setVisibility(View.GONE);
                            // 碎片超过十个时限制列表高度
                            if (t.getFragmentBag().size() > 10) {
                                // With more than ten items the list height is set to 150 dp
                                // converted to pixels. With ten or fewer items this step does not
                                // touch the list height.
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recycle_view.getLayoutParams();
                                params.height = DensityUtils.dpToPx(context, (float) 150);
                                recycle_view.setLayoutParams(params);
                            }
                            recycle_view.setVisibility(View.VISIBLE);
                            adapter.setData(t.getFragmentBag());
                        } else {
                            onError(null, -1);
                        }
                        // Sets how many rows the summary area shows. An empty bag counts as 1 row,
                        // one or two items count as themselves, and three or more count as 3. For
                        // example, 0 gives 1, 2 gives 2 and 7 gives 3.
                        int bagSize = (t != null && t.getFragmentBag() != null) ? t.getFragmentBag().size() : 0;
                        int rvCount;
                        if (bagSize < 3) {
                            rvCount = bagSize != 0 ? bagSize : 1;
                        } else {
                            rvCount = 3;
                        }

                        //动态设置高度--顶部布局
                        LinearLayout.LayoutParams summationParams = (LinearLayout.LayoutParams) weal_page_summation.getLayoutParams();
                        summationParams.width = summationWidth;
                        // Each row takes a third of the first measured height, using integer
                        // division, and 22 dp is added on top. For example, a 301 px height with 2
                        // rows gives 2 * 100 px plus 22 dp in pixels. The width is restored to the
                        // first measured width.
                        summationParams.height = rvCount * (summationHeight / 3) + ToastManager.dpToPx(activityContext, 22);
                        weal_page_summation.setLayoutParams(summationParams);
                    }
                });
    }

    private void subscribeEvents() {
        // Events are observed on the main thread, so the view and fragment calls below run on it.
        RxBus.getInstance().toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JDDEvent>bindToLifecycle())
                .subscribe(new Action1<JDDEvent>() {
                    @Override
                    public void call(JDDEvent jddevent) {
                        // Index 1 of the pager is always the WealFragment2 the pager shows (created
                        // in RewardPagerAdapter or restored with the activity), so this cast holds.
                        if (jddevent.getType() == 1) {
                            ((WealFragment2) pagerAdapter.getFragments().get(1)).loadWeals(true);
                        } else if (jddevent.getType() == 17) {
                            // After 400 ms this reloads the list, reloads the second tab and
                            // switches the pager to it. The task does nothing if the activity is
                            // finishing by then.
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            loadDebris();
                                            ((WealFragment2) pagerAdapter.getFragments().get(1)).loadWeals(true);
                                            if (weal_v_pager != null) {
                                                weal_v_pager.setCurrentItem(1);
                                            }
                                        }
                                    }
                                }, 400);
                            }
                        } else if (jddevent.getType() == 36) {
                            // Types 36 and 37 show and hide the marker on the tab at index 1.
                            myTabView.showDot(1);
                        } else if (jddevent.getType() == 37) {
                            myTabView.hideMsg(1);
                        }
                    }
                });

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Runs alongside the listener added in initListeners. Page 0 and every other page each
        // send their own analytics event and burying-point code.
        if (i == 0) {
            MobclickAgent.onEvent(activityContext, "reward_0007");
            AppUtils.reportBuryingPoint("101004");
        } else {
            MobclickAgent.onEvent(activityContext, "reward_0008");
            AppUtils.reportBuryingPoint("101005");
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_info:// 说明书
                // A new dialog is created on every tap, and each one loads the description page
                // from AppConfig.
                InfoDialog dialog = new InfoDialog(this);
                dialog.loadUrl(AppConfig.descriptionUrl);
                break;
            case R.id.iv_back_rl:
                finish();
                break;
        }
    }

    /**
     * The order of these calls matters. Views must be bound before initViews uses them, and the
     * list adapter must exist before the callback of loadDebris fills it. The pager adapter must
     * also exist before subscribeEvents can handle type 1 or 17.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_me);
        ButterKnife.bind(this);
        initViews();
        initListeners();
        setClickListeners();
        loadDebris(); // 请求碎片列表
        subscribeEvents();
    }

    /**
     * Holds the two fragment instances created once in the constructor. Index 0 is WealFragment
     * and index 1 is WealFragment2, and getItem always returns these same objects. After the
     * activity is recreated, the fragments the pager restores take their places.
     */
    static class RewardPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public RewardPagerAdapter(FragmentManager fm) {
            super(fm);
            WealFragment fragment1 = new WealFragment();
            WealFragment2 fragment2 = new WealFragment2();
            fragments.add(fragment1);
            fragments.add(fragment2);
        }

        /**
         * Returns the live list as a raw List, so callers cast each element themselves, as
         * subscribeEvents does.
         */
        public List getFragments() {
            return fragments;
        }

        @Override
        public int getCount() {
            // Always 2, because only the constructor adds to the list.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Replacing the slot makes the loadWeals calls in subscribeEvents reach the fragment
            // the pager actually attached. Otherwise they would reach the unattached instance
            // built in the constructor.
            fragments.set(position, fragment);
            return fragment;
        }
    }
}
