/*
 * Loads a paged list from the coteriemine service call into a pull-to-refresh list, and switches
 * to an empty panel when the first page comes back empty. initView builds the list and registers
 * refresh and load-more callbacks. After a 1000 ms delay these set the shared page counter and
 * call loadCoteriePage, whose subscriber passes page 1 to setItems and later pages to addItems,
 * and turns load-more and the footer flag on or off. Bus events of type 4 or 15 and the public
 * refresh method start the same refresh, and scroll state is passed to an optional ScrollListener.
 * initListener uses recyclerView without a null check, so it needs initView to have run first.
 */
package com.lordavio.game.act.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.adapter.CoteriemineAdapter;
import com.lordavio.game.bean.CoterielistInfo;
import com.lordavio.game.bean.CoteriemineInfo;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我加入的圈子
 */
public class CoterieMineFragment extends BaseFragment {

    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private TextView emptyDesc1;
    private TextView emptyDesc2;
    /**
     * Optional receiver of scroll state changes; it stays null until setScrollCallback is called,
     * and until then the scroll listener sends nothing.
     */
    private ScrollListener scrollCallback;
    /**
     * One page counter is shared by refresh and load-more; each request is sent for its current
     * value.
     */
    private int pageNumber = 1;
    private CoteriemineAdapter adapter;
    private LinearLayout rootLayout;

    @Override
    protected void lazyLoad() {
    }

    /**
     * Asks the server for page number, sized by AppConfig.pageSize. A failed request leaves the
     * list and the views as they were; a failed later page steps the counter back, so the next
     * load-more asks for it again.
     */
    public void loadCoteriePage(int number) {
        CoterielistInfo requestBean = new CoterielistInfo();
        requestBean.setPage(number);
        requestBean.setPageSize(AppConfig.pageSize);
        ServiceFactory.getInstance()
                .createService(JDDApiService.class)
                .coteriemine(requestBean)
                .compose(RxUtils.defaultSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new HttpResultSubscriber<CoteriemineInfo>() {
                    @Override
                    public void onSuccess(CoteriemineInfo coteriemineInfo) {
                        onCoterieLoaded(coteriemineInfo);
                    }

                    @Override
                    public void onError(Throwable throwable, int code) {
                        // For example, if page 3 fails the counter drops from 3 to 2, and the next
                        // load-more raises it back to 3; a failed page 1 leaves the counter at 1.
                        if (number > 1) {
                            pageNumber--;
                        }
                    }

                    public void onCoterieLoaded(CoteriemineInfo coteriemineInfo) {
                        // This checks the page this response was asked for, not the field, which
                        // a later refresh or load-more may already have changed.
                        if (number == 1) {
                            // An empty first page hides the whole refresh layout and shows the
                            // empty panel with its two texts; the load-more setting is left as it
                            // was.
                            if (coteriemineInfo.getList().size()==0){
                                refreshLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyDesc1.setText(R.string.share_null_me1);
                                emptyDesc2.setText(R.string.share_null_me2);
                            }else {
                                // A non-empty first page turns load-more back on, in case an empty
                                // later page had turned it off, and clears the footer flag.
                                refreshLayout.setEnableLoadmore(true);
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                adapter.setItems(coteriemineInfo.getList());
                                adapter.setShowFooter(false);
                            }

                        } else {
                            // An empty later page is taken as the end of the list: the footer flag
                            // is set and load-more stays off until a refresh or a non-empty first
                            // page turns it on again. The counter is not stepped back here, so
                            // after an empty page 3 it stays at 3.
                            if (coteriemineInfo.getList().size() == 0) {
                                adapter.setShowFooter(true);
                                refreshLayout.setEnableLoadmore(false);
                            } else {
                                adapter.setShowFooter(false);
                                refreshLayout.setEnableLoadmore(true);
                                adapter.addItems(coteriemineInfo.getList());
                            }
                        }
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.my_mes_fragment);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.frag_allmessage_rl_me);
        emptyDesc1 = findViewById(R.id.empty_des1);
        emptyDesc2 = findViewById(R.id.empty_des2);
        refreshLayout = findViewById(R.id.my_mes_trl);
        rootLayout = findViewById(R.id.my_mes_fragment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new CoteriemineAdapter(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        applyTheme();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more waits 1000 ms on a Handler of the calling thread, then raises the
                // counter and requests that page. finishLoadmore runs as soon as the request is
                // sent, not when its answer arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNumber++;
                        loadCoteriePage(pageNumber);
                        refreshLayout.finishLoadmore();


                    }
                }, 1000);


            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The counter is reset before the request, so its answer takes the page-1
                        // branch. Load-more is turned on right away, in case an empty later page
                        // had turned it off.
                        pageNumber = 1;
                        loadCoteriePage(pageNumber);
                        CoterieMineFragment.this.refreshLayout.setEnableLoadmore(true);
                        refreshLayout.finishRefreshing();

                    }
                }, 1000);
            }
        });
        // The layout then calls onRefresh, which loads page 1 after the delay; lazyLoad and
        // initData are empty, so this is where the first load starts.
        refreshLayout.startRefresh();

    }
    private void applyTheme() {
        // Only an appVersion of "3" gives the root and the empty panel the text_clolr background;
        // any other value keeps the layout's own.
        if (AppConfig.appVersion.equals("3")){
            rootLayout.setBackgroundResource(R.color.text_clolr);
            emptyView.setBackgroundResource(R.color.text_clolr);
        }
    }

    public void setScrollCallback(ScrollListener callback) {
        this.scrollCallback = callback;
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        // Events of type 4 and of type 15 both start a refresh, and any other type is ignored.
        // Events are handled on the main thread, where the views are changed, and the subscription
        // ends with the fragment's lifecycle.
        RxBus.getInstance()
                .toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JDDEvent>bindToLifecycle())
                .subscribe(new Action1<JDDEvent>() {
                    @Override
                    public void call(JDDEvent jddEvent) {
                        int type = jddEvent.getType();
                        if (type == 4) {
                            if (refreshLayout != null) {
                                refreshLayout.startRefresh();
                            }
                        }
                        if (type == 15) {
                            if (refreshLayout != null) {
                                refreshLayout.startRefresh();
                            }
                        }
                    }
                });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both report true, and only SCROLL_STATE_IDLE reports
                // false.
                if (scrollCallback != null) {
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
     * Lets other code reload from page 1; it does nothing until initView has found the refresh
     * layout.
     */
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

}
