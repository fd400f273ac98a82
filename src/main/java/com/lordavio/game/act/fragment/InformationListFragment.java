/*
 * Shows a paged list of information items for one tag in a pull-to-refresh list, ten items to a
 * page. A single page counter drives every load: refresh, onVisible and bus event type 22 reset it
 * to 1, and load-more raises it. loadList sends the counter's current value and, when the answer
 * arrives, reads the counter again to choose between replaceItems and addItems. initView sends the
 * first request with whatever tag is set at that moment.
 */
package com.lordavio.game.act.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lordavio.game.R;
import com.lordavio.game.adapter.NageListAdapter;
import com.lordavio.game.bean.NageListBean;
import com.lordavio.game.bean.NageListInfo;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 资讯列表
 */
public class InformationListFragment extends BaseFragment {

    private NageListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Tag sent with every request. It starts as "0" until setTagId, which returns the fragment so
     * calls can be chained, replaces it.
     */
    String tagId = "0";
    private TwinklingRefreshLayout refreshLayout;
    /**
     * One page counter is shared by refresh, load-more, onVisible and the bus event. Every load
     * sends its current value; onVisible and the bus event reset it to 1 first.
     */
    private int pageNumber = 1;


    public InformationListFragment setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_new_infomation);
        recyclerView = findViewById(R.id.recycle_view_information_new);
        refreshLayout = findViewById(R.id.refresh_information_details);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new NageListAdapter(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more waits 1000 ms, raises the counter and requests that page; the
                // indicator is finished once the request is sent. Load-more is never turned off
                // here, so each further pull asks for the next page number, even after an empty
                // page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNumber++;
                        loadList(tagId);
                        InformationListFragment.this.refreshLayout.finishLoadmore();


                    }
                }, 1000);


            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The counter goes to 1 before loadList reads it, so page 1 is requested.
                        // The refresh indicator is finished before the request is sent.
                        pageNumber = 1;
                        InformationListFragment.this.refreshLayout.finishRefreshing();
                        loadList(tagId);

                    }
                }, 1000);
            }
        });
        // The first page is requested as soon as the views exist. The bus subscription is
        // registered here because initListener is empty.
        loadList(tagId);
        registerEvents();
    }

 @Override
    public void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible it reloads from page 1, so the response replaces
        // the list instead of appending a page already shown.
        pageNumber = 1;
        loadList(tagId);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initListener() {

    }

    //加载列表
    private void loadList(String tagId) {
        NageListInfo requestBean = new NageListInfo();
        requestBean.setPage(String.valueOf(pageNumber));
        // Page number and page size are sent as strings, and the page number is read from the
        // shared counter at the time of the call.
        requestBean.setPageSize("10");
        requestBean.setTagId(tagId);
        ServiceFactory.getInstance()
                .createService(JDDApiService.class)
                .getInformation(requestBean)
                .compose(RxUtils.defaultSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new HttpResultSubscriber<List<NageListBean>>() {
                    @Override
                    public void onSuccess(List<NageListBean> nageListBeanList) {
                        onListLoaded(nageListBeanList);

                    }

                    // A failed later page steps the counter back, so the next load-more asks for
                    // it again.
                    @Override
                    public void onError(Throwable throwable, int code) {
                        // For example, a failed page 4 sets the counter back to 3.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                    }

                    public void onListLoaded(List<NageListBean> nageListBeanList) {
                        // The counter is read when the answer arrives: 1 sends the list to
                        // replaceItems, and any higher value sends it to addItems.
                        if (pageNumber == 1) {
                            adapter.replaceItems(nageListBeanList);
                        } else {
                            adapter.addItems(nageListBeanList);
                        }

                    }


                });

    }


    /**
     * 事件注册
     */
    private void registerEvents() {
        // Events are handled on the main thread, and the subscription ends with the fragment's
        // lifecycle.
        RxBus.getInstance()
                .toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JDDEvent>bindToLifecycle())
                .subscribe(new Action1<JDDEvent>() {
                    @Override
                    public void call(JDDEvent event) {


                        int type = event.getType();
                        // Only event type 22 triggers a reload, from page 1.
                        if (type == 22) {
                            pageNumber = 1;
                            loadList(tagId);

                        }


                    }
                });


    }

}
