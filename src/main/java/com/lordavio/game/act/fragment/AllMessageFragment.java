/*
 * Shows a paged list of posts in a RecyclerView inside a pull-to-refresh layout. Pulling down
 * resets the page counter to 1 and pulling up advances it. Both then call loadCoterieList after a
 * one-second delay, and its response goes to handleResult, which rebuilds the list for page 1 or
 * appends to it for later pages. What page 1 holds depends on AppConfig.appVersion: version "0"
 * gets a tip item, a raiders item and the server's posts, while other versions get the raiders
 * item plus four fixed sample posts. Bus events of type 16 or 4 restart the refresh, each response
 * posts a type-21 event, and scroll state changes go to an optional ScrollListener.
 */
package com.lordavio.game.act.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.adapter.MessageAdapter;
import com.lordavio.game.bean.CoterielistBean;
import com.lordavio.game.bean.CoterielistInfo;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ScrollListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The page field is shared by the refresh callbacks, loadCoterieList and its error handler.
 * initView must run before initListener, because initListener uses recyclerView.
 */
public class AllMessageFragment extends BaseFragment {

    private View contentView;
    private ImageView ashDownView;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private MessageAdapter adapter;
    private LinearLayout emptyView;
    private TextView emptyDes1;
    private TextView emptyDes2;
    /**
     * Page last requested, starting at 1. Refresh sets it back to 1, load-more adds one before
     * requesting, and a failed later page takes one off again.
     */
    private int page = 1;

    /**
     * Optional. It stays null until setScrollCallback is called, and the scroll listener skips it
     * while it is null.
     */
    private ScrollListener scrollCallback;

    /**
     * Left empty because, within this class, loadCoterieList is only called from the refresh
     * listener installed in initView.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Needs refreshLayout already looked up, which is why initView calls it after the findViewById
     * calls. Only version "3" changes the background; other versions keep the layout's own.
     */
    private void applyTheme() {
        if (AppConfig.appVersion.equals("3")){
            refreshLayout.setBackgroundResource(R.color.text_clolr);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.allmessage);
        recyclerView = findViewById(R.id.frag_allmessage_rl);
        contentView = findViewById(R.id.allmessage_view);
        ashDownView = findViewById(R.id.allmessage_ash_down);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.empty_view);
        emptyDes1 = findViewById(R.id.empty_des1);
        emptyDes2 = findViewById(R.id.empty_des2);

        applyTheme();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new MessageAdapter(getActivity());

        // The adapter decides when to jump back to the top and calls this listener; the fragment
        // owns the layout manager that can do the scroll.
        adapter.setScrollToTopListener(new MessageAdapter.ScrollToTopListener() {
            @Override
            public void onScrollToTop() {
                // For a vertical LinearLayoutManager the scroll vector's y is a direction of size
                // one, so the offset passed here is a one-pixel nudge at most.
                layoutManager.scrollToPositionWithOffset(0, (int) layoutManager.computeScrollVectorForPosition(0).y);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.startRefresh();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout layout) {
                // The request goes out one second after the pull, through a Handler on the calling
                // thread's looper. The load-more indicator is closed straight after the request is
                // sent, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The counter advances before the request, so a failed request has to step
                        // it back in onError.
                        page++;
                        loadCoterieList(page);
                        layout.finishLoadmore();
                    }
                }, 1000);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout layout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Going back to page 1 makes handleResult rebuild the whole list instead
                        // of appending to it.
                        page = 1;
                        loadCoterieList(page);
                        // Load-more is switched back on here because page-1 results never touch
                        // it, while an empty later page switches it off.
                        refreshLayout.setEnableLoadmore(true);
                        layout.finishRefreshing();
                    }
                }, 1000);

            }
        });

    }


    public void setScrollCallback(ScrollListener scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    protected void initListener() {
        // The subscription stays active only for the fragment's lifecycle and delivers on the main
        // thread. Events of type 16 or 4 start the refresh again, which runs onRefresh and so
        // reloads page 1.
        RxBus.getInstance().toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JDDEvent>bindToLifecycle())
                .subscribe(new Action1<JDDEvent>() {
                    @Override
                    public void call(JDDEvent jddEvent) {
                        int type = jddEvent.getType();
                        if (type == 16 || type == 4){
                            // Guards against an event arriving while refreshLayout has not been
                            // set.
                            if (refreshLayout != null) {
                                refreshLayout.startRefresh();
                            }
                        }
                    }
                });

        // Tells the callback whether the list is currently scrolling
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollCallback != null) {
                    // Dragging and settling both count as scrolling, so the callback can get true
                    // more than once in a row and gets false only when the list comes to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollCallback.onScrollingChanged(false);
                    } else {
                        scrollCallback.onScrollingChanged(true);
                    }
                }
            }
        });
    }

    /**
     * Sends one request for the given page with AppConfig.pageSize items, on the schedulers from
     * RxUtils, and drops it when the fragment's lifecycle ends. The page argument is captured by
     * the subscriber, so each response is handled against the page it was asked for.
     */
    public void loadCoterieList(int page) {
        CoterielistInfo coterielistInfo = new CoterielistInfo();
        coterielistInfo.setPage(page);
        coterielistInfo.setPageSize(AppConfig.pageSize);
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .coterielist(coterielistInfo)
                .compose(RxUtils.<CoterielistBean>defaultSchedulers())
                .compose(this.<CoterielistBean>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<CoterielistBean>() {
                    @Override
                    public void onSuccess(CoterielistBean coterielistBean) {

                        handleResult(coterielistBean);
                    }

                    // A failed request leaves the list and the load-more state as they were. A
                    // failed later page steps the counter back, so the next load-more asks for it
                    // again.
                    @Override
                    public void onError(Throwable e, int code) {
                        if (page > 1) {
                            AllMessageFragment.this.page--;
                        }
                    }

                    // Synthetic header items built for page-1 responses. Each request has its own
                    // subscriber, so these are not shared between requests.
                    CoterielistBean.ListBean tipBean;
                    CoterielistBean.ListBean raiderBean;


                    // Every response, whatever its page, first posts a type-21 event whose code is
                    // the showRedPoint value turned into text.
                    public void handleResult(final CoterielistBean coterielistBean) {
                        JDDEvent jddEvent = new JDDEvent(21);
                        jddEvent.setCode(coterielistBean.getShowRedPoint() + "");
                        RxBus.getInstance().post(jddEvent);
                        // This checks the page this response was asked for, not the field, which
                        // a later refresh or load-more may already have changed.
                        if (page == 1){
                            // Position for the raiders item: 1 when a tip item sits at index 0,
                            // otherwise 0.
                            int raiderIndex = 0;
                            List<CoterielistBean.ListBean> list;
                            // A fresh first page clears any no-more-data state left by earlier
                            // load-mores.
                            adapter.setNoMoreData(false);

                            if (AppConfig.appVersion.equals("0")) {
                                // Version "0" inserts into the response's own list. For example,
                                // server posts [a, b] become [tip, raider, a, b].
                                list = coterielistBean.getList();
                                raiderIndex = 1;
                                tipBean = new CoterielistBean.ListBean();
                                // Missing tip texts are stored as empty strings.
                                tipBean.setTitle(coterielistBean.getTips().getTitle() == null ? "" : coterielistBean.getTips().getTitle());
                                tipBean.setRemark(coterielistBean.getTips().getRemark() == null ? "" : coterielistBean.getTips().getRemark());
                                // The tip item carries the user id from the response rather than a
                                // post id.
                                tipBean.setId(coterielistBean.getUserId());
                                tipBean.setType(1);
                                list.add(0, tipBean);
                            }else {
                                // Other versions leave out the server's posts on page 1, ending
                                // with [raider, four sample posts].
                                list = new ArrayList<>();
                            }

                            raiderBean = new CoterielistBean.ListBean();
                            raiderBean.setTitle(coterielistBean.getRaiders().getTitle() == null ? "" : coterielistBean.getRaiders().getTitle());
                            raiderBean.setRemark(coterielistBean.getRaiders().getRemark() == null ? "" : coterielistBean.getRaiders().getRemark());
                            raiderBean.setPraise(coterielistBean.getRaiders().getPraise());
                            raiderBean.setHeadImg(coterielistBean.getRaiders().getHeadImg() == null ? "" : coterielistBean.getRaiders().getHeadImg()); // 头像
                            raiderBean.setId(coterielistBean.getRaiders().getId());
                            raiderBean.setHavePraise(coterielistBean.getRaiders().getHavePraise());

                            // The comment count is stored as text.
                            raiderBean.setCommentNum(coterielistBean.getRaiders().getCommentNum() + "");
                            // The image list is copied only when present; otherwise the new bean
                            // keeps its own default.
                            if (coterielistBean.getRaiders().getPlatCoterieImgList() != null)
                                raiderBean.setPlatCoterieImgList(coterielistBean.getRaiders().getPlatCoterieImgList());

                            // Types 1, 2 and 3 mark the tip, the raiders item and the sample posts
                            // given to the adapter.
                            raiderBean.setType(2);
                            list.add(raiderIndex, raiderBean);

                            /** 假数据 */
                            addSamplePosts(list);
                            // Page 1 hands the complete list to setData, while later pages go
                            // through addData.
                            adapter.setData(list);

                        }else {
                            // Later pages change the list only for version "0". Other versions
                            // ignore the response apart from the red-point event, though the page
                            // counter has already advanced.
                            if (AppConfig.appVersion.equals("0")) {
                                // An empty page ends paging: load-more is disabled and the adapter
                                // is marked as having no more data until the next refresh turns
                                // load-more back on.
                                if (coterielistBean.getList().size() == 0) {
                                    refreshLayout.setEnableLoadmore(false);
                                    adapter.setNoMoreData(true);
                                } else {
                                    refreshLayout.setEnableLoadmore(true);
                                    adapter.setNoMoreData(false);
                                    adapter.addData(coterielistBean.getList());
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Appends four fixed type-3 posts for any version other than "0" and does nothing for version
     * "0", so handleResult can call it on every page-1 response. All four share the nickname, a
     * praise count of 3 and the not-praised state.
     */
    public void addSamplePosts(List<CoterielistBean.ListBean> list){
        // One type value is shared by all four posts.
        int type = 3;
        if (!AppConfig.appVersion.equals("0")){
            CoterielistBean.ListBean bean1 = new CoterielistBean.ListBean();
            bean1.setNickName("haoha");
            bean1.setRemark("皇室战争骷髅大石头好用吗？我和大家分享一下皇室战争骷髅大石头详解，希望这篇攻略详解能够对大家有所帮助。骷髅召唤：新传奇卡，目前所知道的就是可以在地图上任意位置释放。骷髅召唤产出的小骷髅等级是9级的，伤害也是蛮高的。骷髅召唤释放时机最好在火力被石头人给吸引住。女巫：5费的史诗卡，女巫召唤的小骷髅配合骷髅召唤的小骷髅形成人海，效果很好。戈仑石人：加强后的戈仑石人死后可对空中卡牌进行攻击，这个加强使得戈仑石人不在局限于对地面的攻击。在此卡组中，戈仑石人沉底过桥用来进攻，骷髅召唤配合解。");
            bean1.setPraise(3);
            bean1.setType(type);
            bean1.setCreateTime("2017-06-01");
            // The head image is a drawable resource id written as text, not a URL.
            bean1.setHeadImg(String.valueOf(R.mipmap.head_bag));
            bean1.setAwardsName("0");
            List<CoterielistBean.ListBean.PlatCoterieImgListBean> list1 = new ArrayList<>();
            CoterielistBean.ListBean.PlatCoterieImgListBean platCoterieImgListBean = new CoterielistBean.ListBean.PlatCoterieImgListBean();
            platCoterieImgListBean.setOriginal("https://www.game-portal.example/cdn/app/information/royal_war.png");
            list1.add(platCoterieImgListBean);
            bean1.setPlatCoterieImgList(list1);
            bean1.setHavePraise(0);//判断是否点过赞 0否 1是
            list.add(bean1);

            CoterielistBean.ListBean bean2 = new CoterielistBean.ListBean();
            bean2.setNickName("haoha");
            bean2.setRemark("大家面对《热血轩辕》这款游戏时，肯定不知道如何去操作，让我来跟新手玩家们分享下吧！新手进入游戏后，第一个见到的人是接引使者，他会给你指示找相应的NPC，完成不同的任务。新手玩家在接受任务时，为了避免走很多弯路，可以点击游戏界面左边美眉图标哦~她不但每天给你任务指引，也是可以为你自动寻路哟~在前期，练级是每个新手玩家的必经之路，游戏界面中的左边，会提示你到达多少级会开放什么样的任务。如图，玩家们可以到32级开放BOSS的图标，在《热血轩辕》中，只有达到相应的等级，玩家才能体验后期如刷BOSS、副本任务等等。");
            bean2.setPraise(3);
            bean2.setType(type);
            bean2.setCreateTime("2017-06-01");
            bean2.setHeadImg(String.valueOf(R.mipmap.head_bag));
            bean2.setAwardsName("0");
            List<CoterielistBean.ListBean.PlatCoterieImgListBean> list2 = new ArrayList<>();
            CoterielistBean.ListBean.PlatCoterieImgListBean platCoterieImgListBean2 = new CoterielistBean.ListBean.PlatCoterieImgListBean();
            platCoterieImgListBean2.setOriginal("https://www.game-portal.example/cdn/app/information/xuanyuan.png");
            list2.add(platCoterieImgListBean2);
            bean2.setPlatCoterieImgList(list2);
            bean2.setHavePraise(0);//判断是否点过赞 0否 1是
            list.add(bean2);

            CoterielistBean.ListBean bean3 = new CoterielistBean.ListBean();
            bean3.setNickName("haoha");
            bean3.setRemark("今天我说一下王者荣耀中性价比极高的装备—杀戮之斧：暗影战斧分析：作为物理进攻的利器，暗影战斧有着出众的基础属性。85点物理攻击可以让持有者有着不错的攻击加成。15%的冷却缩减可以大幅降低持有者的技能冷却时间，放眼整个王者荣耀的战场，物理攻击装备中，没有一个能比暗影战斧减的冷却缩减多，这也使得他变成许多人首选的大件之一。400点的最大生命加成可以让持有者拥有更好的生存能力。被动的切割效果，可以让持有者在战场上打出更多的物理伤害，并且该技能的破甲能力会随着英雄的等级一起成长，在面对物理防御较高的英雄时更有优势。被动的残废效果可以一定几率触发降低敌人移速的效果，增强持有者的减速限制能力。如此出色的属性，绝对是物理输出系的高性价比神器。");
            bean3.setPraise(3);
            bean3.setType(type);
            bean3.setCreateTime("2017-06-01");
            bean3.setHeadImg(String.valueOf(R.mipmap.head_bag));
            bean3.setAwardsName("0");
            List<CoterielistBean.ListBean.PlatCoterieImgListBean> list3 = new ArrayList<>();
            CoterielistBean.ListBean.PlatCoterieImgListBean platCoterieImgListBean3_1 = new CoterielistBean.ListBean.PlatCoterieImgListBean();
            platCoterieImgListBean3_1.setOriginal("https://www.game-portal.example/cdn/app/information/wangzhe1.png");
            // This post is the only one of the four with two images.
            CoterielistBean.ListBean.PlatCoterieImgListBean platCoterieImgListBean3_2 = new CoterielistBean.ListBean.PlatCoterieImgListBean();
            platCoterieImgListBean3_2.setOriginal("https://www.game-portal.example/cdn/app/information/wangzhe2.png");
            list3.add(platCoterieImgListBean3_1);
            list3.add(platCoterieImgListBean3_2);
            bean3.setPlatCoterieImgList(list3);
            bean3.setHavePraise(0);//判断是否点过赞 0否 1是
            list.add(bean3);

            CoterielistBean.ListBean bean4 = new CoterielistBean.ListBean();
            bean4.setNickName("haoha");
            bean4.setRemark("有些人和我说铮不克彼岸花。我的意见是，四个铮，绝对吃定彼岸花，尤其是如果你用的是饿鬼，那么对方上椒图也是没用的。不是吃椒图断线，而是直接普通攻击可以砸断线。这里有个技巧:1.饿鬼砸椒图，全家的线都会断开。2.饿鬼砸椒图以外的其他式神，断线效果同荒川，只分离出这一个式神。所以铮触发以后我一般先砸椒图，配合协战三四个馒头一般都会断开，然后再点杀花。如果有桃花复活，花起来以后再砸一轮");
            bean4.setPraise(3);
            bean4.setType(type);
            bean4.setCreateTime("2017-06-01");
            bean4.setHeadImg(String.valueOf(R.mipmap.head_bag));
            bean4.setAwardsName("0");
            List<CoterielistBean.ListBean.PlatCoterieImgListBean> list4 = new ArrayList<>();
            CoterielistBean.ListBean.PlatCoterieImgListBean platCoterieImgListBean4 = new CoterielistBean.ListBean.PlatCoterieImgListBean();
            platCoterieImgListBean4.setOriginal("https://www.game-portal.example/cdn/app/information/yinyang.png");
            list4.add(platCoterieImgListBean4);
            bean4.setPlatCoterieImgList(list4);
            bean4.setHavePraise(0);//判断是否点过赞 0否 1是
            // Appended last, so it ends up as the final item of the page-1 list.
            list.add(bean4);
        }
    }
}
