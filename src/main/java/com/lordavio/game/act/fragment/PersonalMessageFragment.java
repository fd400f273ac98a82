/*
 * Shows pushed messages of one type, taken from the "msg_type" argument, as a paged list with
 * pull-to-refresh and an empty panel. initView reads the type, sets the empty-panel texts and
 * builds the adapter. initListener calls startRefresh and then registers callbacks: refresh calls
 * loadMessages(true) at once, and load-more calls loadMessages(false) after 2000 ms. loadMessages
 * moves the page counter, and its subscriber passes the page to the adapter, finishes the matching
 * indicator and shows either the list or the empty panel. A claimed award in the adapter reloads
 * from page 1.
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
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.adapter.MessageAdapter2;
import com.lordavio.game.bean.PushedMessagesBean;
import com.lordavio.game.bean.PushedMessagesInfo;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.view.MyTabView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

public class PersonalMessageFragment extends BaseFragment {

    /**
     * Given to the adapter when setupRecyclerView runs in initView. The adapter keeps the
     * reference it had then, so a tab view set later through setTabView never reaches it.
     */
    public MyTabView tabView;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Read from the arguments in initView. It is sent as the request value and passed as a string
     * to the adapter with each page.
     */
    private int msgType;
    private MessageAdapter2 messageAdapter;
    int pageNumber = 1;
    int pageSize = 10;
    private LinearLayout emptyView;
    private TextView emptyDesc1;
    private TextView emptyDesc2;

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getArguments() is used without a check, so arguments must be set before initView. A
        // missing key reads as 0.
        msgType = getArguments().getInt("msg_type");
        setContentView(R.layout.personal_centerf_fragment);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.frag_centerf_rl);
        emptyView = findViewById(R.id.empty_view);
        emptyDesc1 = findViewById(R.id.empty_des1);
        emptyDesc1.setText(R.string.personal_text1);
        emptyDesc2 = findViewById(R.id.empty_des2);
        // Only appVersion "1" gets personal_text3 as the second line; every other value gets
        // personal_text2.
        if (AppConfig.appVersion.equals("1")) {
            emptyDesc2.setText(R.string.personal_text3);
        } else {
            emptyDesc2.setText(R.string.personal_text2);
        }
        setupRecyclerView();
    }

    public void setTabView(MyTabView tabView) {
        this.tabView = tabView;
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter starts with an empty list and takes tabView as it is at this moment.
        messageAdapter = new MessageAdapter2((BaseActivity) getActivity(), new ArrayList<>(), "PersonalCenterFragment", 0, tabView);
        // A claimed award reloads the list; a read row is already dimmed by the adapter.
        messageAdapter.setListener(new MessageAdapter2.OnMessageActionListener() {
            @Override
            public void onAwardClaimed() {
                loadMessages(true);
            }

            @Override
            public void onStatusChanged(int type) {
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }


    /**
     * refresh=true resets to page 1. Otherwise the page advances before the request, and back
     * again if it fails. For example, a refresh and then two load-mores request pages 1, 2 and 3.
     */
    public void loadMessages(final boolean refresh) {
        if (refresh) {
            pageNumber = 1;
        } else {
            pageNumber++;
        }
        PushedMessagesInfo requestBean = new PushedMessagesInfo();
        requestBean.setPage(pageNumber);
        requestBean.setPageSize(pageSize);
        requestBean.setValue(msgType);
        ServiceFactory.getInstance()
                .createService(JDDApiService.class)
                .getPushedMessages(requestBean)
                .compose(RxUtils.defaultSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new HttpResultSubscriber<PushedMessagesBean>() {
                    @Override
                    public void onSuccess(PushedMessagesBean pushedMessagesBean) {
                        onMessagesLoaded(pushedMessagesBean);
                    }

                    // A failure stops the indicator of its load, and a failed load-more steps the
                    // page back, so the next one asks for the same page again.
                    @Override
                    public void onError(Throwable throwable, int code) {
                        if (refresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            pageNumber--;
                            refreshLayout.finishLoadmore();
                        }
                    }

                    public void onMessagesLoaded(PushedMessagesBean pushedMessagesBean) {
                        // A null body is treated like an empty list: the empty view is shown and
                        // onError(null, -1) is called, which ends the load as a failure.
                        if (pushedMessagesBean != null) {
                            if (refresh) {
                                // Refresh passes the messages and unread count to refreshMessages,
                                // turns load-more back on and stops the refresh indicator. Then
                                // only this page's size decides whether the list or the empty
                                // panel is shown.
                                messageAdapter.refreshMessages(pushedMessagesBean.getMessages(), pushedMessagesBean.getUnReadCount(), String.valueOf(msgType));
                                refreshLayout.setEnableLoadmore(true);
                                refreshLayout.finishRefreshing();
                                if (pushedMessagesBean.getMessages().size() == 0) {
                                    refreshLayout.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);

                                } else {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);

                                }
                            } else {
                                // Load-more passes the page to appendMessages even when it is
                                // empty. Load-more stays on, so a later pull asks for the next
                                // page number.
                                messageAdapter.appendMessages(pushedMessagesBean.getMessages(), pushedMessagesBean.getUnReadCount(), String.valueOf(msgType));
                                refreshLayout.finishLoadmore();
                            }
                        } else {
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            // With refresh false the counter is also stepped back. For example, a
                            // null answer for page 3 returns it to 2, and the empty panel still
                            // replaces the list.
                            onError(null, -1);
                        }
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        refreshLayout.startRefresh();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more waits 2000 ms before requesting. Its indicator is finished by the
                // success or error handler, not here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMessages(false);


                    }
                }, 2000);


            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Refresh requests page 1 at once, with no delay.
                loadMessages(true);
            }
        });
    }
}
