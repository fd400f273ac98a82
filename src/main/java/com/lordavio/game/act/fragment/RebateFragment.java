/*
 * Shows a paged list of rebate records that the user pulls down to reload from page one and pulls
 * up to extend with the next page. initView finds the views and sets up the adapter, then
 * initRefresh calls startRefresh and registers the refresh listener. Each listener callback waits
 * 500 ms and calls loadRebates. loadRebates changes the shared page counter before sending the
 * request, and its subscriber undoes that step when a load-more fails. On success the subscriber
 * either replaces the adapter's rows and switches between the list and the empty view, or appends
 * rows; the adapter turns each Rebate into one row through its view holder.
 */
package com.lordavio.game.act.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.PageReqParams;
import com.lordavio.game.bean.Rebate;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RebateFragment extends BaseFragment {
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recycleView;

    private RebateAdapter adapter;
    private View emptyView;
    /**
     * Page number of the latest request, starting at 1. loadRebates and the subscriber's error
     * path both change it.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Pass true for a pull-down and false for a pull-up. The page is set before the request goes
     * out: after two successful load-mores it is 3, and a refresh resets it to 1 whatever its
     * value.
     */
    private void loadRebates(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page = page + 1;
        }
        PageReqParams reqParams = new PageReqParams();
        reqParams.setPage(page);
        reqParams.setPageSize(pageSize);
        // bindToLifecycle ties the subscription to this fragment's lifecycle, and RxUtils chooses
        // the schedulers the request and its callbacks run on.
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .getRebateList(reqParams)
                .compose(RxUtils.defaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    // Handles any failed or empty refresh: it clears the rows and shows the empty
                    // view on top of the list. A failed load-more keeps the rows and steps the page
                    // back, so the next load-more asks for the same page again.
                    @Override
                    public void onError(Throwable e, int code) {
                        if (!refresh) {
                            page--;
                            return;
                        }
                        refreshLayout.finishRefreshing();
                        adapter.replaceAll(new ArrayList<Rebate>());
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleRebates((List<Rebate>) result);
                    }

                    // Only a refresh replaces the rows. A load-more appends to what is already
                    // shown, so an empty or null page adds nothing.
                    public void handleRebates(List<Rebate> rebates) {
                        if (refresh) {
                            if (rebates != null && rebates.size() > 0) {
                                adapter.replaceAll(rebates);
                                // A non-empty first page turns load-more on and brings the list
                                // back from behind the empty view.
                                refreshLayout.setEnableLoadmore(true);
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                // An empty or null first page takes the failure path: with refresh
                                // true, onError clears the rows and shows the empty view.
                                onError(null, - 1);
                            }
                        } else {
                            if (rebates != null) {
                                adapter.appendAll(rebates);
                            }
                            // Load-more is finished here even when the page added nothing.
                            refreshLayout.finishLoadmore();
                        }
                    }
                });
    }


    private void initRefresh() {
        refreshLayout.startRefresh();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                // The Handler posts to the looper of the thread it was created on.
                // finishRefreshing then runs right after the request is sent, not when the
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRebates(true);
                        refreshLayout.finishRefreshing();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same delay as a refresh; the page step happens inside loadRebates, not
                        // here.
                        loadRebates(false);
                        refreshLayout.finishLoadmore();
                    }
                }, 500);


            }
        });
    }

    /**
     * Keeps the rows in its own list. replaceAll and appendAll copy entries from the given list
     * into it and then redraw the whole list.
     */
    class RebateAdapter extends RecyclerView.Adapter {

        private ArrayList<Rebate> items = new ArrayList<>();

        /**
         * Needs a non-null list; onError passes a new empty list to clear the rows.
         */
        private void replaceAll(List<Rebate> rebates) {
            this.items.clear();
            this.items.addAll(rebates);
            notifyDataSetChanged();
        }

        public void appendAll(List<Rebate> rebates){
            if(items == null){
                this.items = new ArrayList<>();
            }
            items.addAll(rebates);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The cast holds because onCreateViewHolder only ever returns a RebateViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((RebateViewHolder) holder).bind(position, items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches each row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rebate_item,
                    parent, false);
            return new RebateViewHolder(itemView);
        }

        private class RebateViewHolder extends RecyclerView.ViewHolder {

            private TextView dateText;
            private TextView remarkText;
            private TextView statusText;
            private TextView amountText;

            public RebateViewHolder(View itemView) {
                super(itemView);
                bindViews();
            }

            private void bindViews() {
                dateText = itemView.findViewById(R.id.tv_date);
                remarkText = itemView.findViewById(R.id.tv_remark);
                statusText = itemView.findViewById(R.id.tv_status);
                amountText = itemView.findViewById(R.id.tv_rebate_record);
            }

            public void bind(int position, Rebate rebate) {
                dateText.setText(rebate.getPeriodTime());
                remarkText.setText(rebate.getRemark());
                amountText.setText(rebate.getBackAmount());
                // Status codes 4, 5 and 6 each set a label and a background. Any other code leaves
                // the status view as it was, so a recycled holder keeps what an earlier row set.
                switch (rebate.getVerifyStatus()) {
                    case 4:
                        statusText.setText("审核通过");
                        statusText.setBackgroundResource(R.drawable.invite_checked_icon);
                        break;
                    case 5:
                        statusText.setText("审核中");
                        statusText.setBackgroundResource(R.drawable.invite_checking_icon);
                        break;
                    case 6:
                        statusText.setText("审核未通过");
                        statusText.setBackgroundResource(R.drawable.invite_checkunpass_icon);
                        break;
                    default:
                        break;
                }

            }

        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * The views and the adapter must exist before initRefresh runs, because the listener and
     * loadRebates use refreshLayout, adapter and emptyView.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.rebate_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        recycleView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.empty_view);
        ((TextView)emptyView.findViewById(R.id.empty_des1)).setText(R.string.rebate_text1);
        ((TextView)emptyView.findViewById(R.id.empty_des2)).setText(R.string.rebate_text2);
        adapter = new RebateAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.setAdapter(adapter);
        initRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }


}
