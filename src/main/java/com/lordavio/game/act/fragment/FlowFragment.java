/*
 * Shows a paged ranking list of flow records for one invite code, with a summary header row above
 * the ranked rows. setupRefresh wires the pull-to-refresh and load-more gestures to loadPage.
 * loadPage sends a page request and, on the reply, either replaces the whole list (refresh) or
 * appends to it (load-more) through FlowAdapter. pageIndex is shared between loadPage and its
 * callbacks: it moves before each request and is stepped back when a load-more fails. The adapter
 * tells the header from ranked rows by the summary's type -1.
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
import com.lordavio.game.bean.Flow;
import com.lordavio.game.bean.FlowInfo;
import com.lordavio.game.bean.FlowPageReq;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FlowFragment extends BaseFragment {

    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FlowAdapter adapter;

    /**
     * Read from the fragment arguments in initView and sent with every page request.
     */
    private String inviteCode = "";
    /**
     * 1-based page number. Refresh resets it to 1 and load-more raises it before the request, so a
     * refresh followed by two load-mores asks for pages 1, 2 and 3.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private View emptyView;

    private void loadPage(final boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        final FlowPageReq flowPageReq = new FlowPageReq();
        flowPageReq.setPage(pageIndex);
        flowPageReq.setPageSize(pageSize);
        flowPageReq.setInvitationCode(inviteCode);
        ServiceFactory.getInstance().createService(JDDApiService.class).getFlowRecordList(flowPageReq)
                .compose(RxUtils.defaultSchedulers()).compose(this.bindToLifecycle())
                .subscribe(new HttpResultSubscriber<FlowInfo>() {

                    public void handleInfo(FlowInfo data) {
                        if (refresh) {
                            // Only a refresh that returns at least one row replaces the list; a
                            // null reply or an empty row list falls through to the error path.
                            if (data != null && data.getSubChangeList() != null && data.getSubChangeList().size() > 0) {
                                // Synthetic header row built from the reply's totals; type -1 is
                                // what makes getItemViewType give it the header layout.
                                Flow summary = new Flow();
                                summary.setType(-1);
                                summary.setNickName(data.getNickName());
                                summary.setPersonalChange(data.getPersonalChange());
                                summary.setSubTotalChange(data.getSubTotalChange());
                                summary.setTimePeriod(data.getTimePeriod());
                                summary.setUserUpdateTime(data.getUserUpdateTime());
                                List<Flow> newData = data.getSubChangeList();
                                // Inserted into the reply's own list at index 0, so ranked rows
                                // start at position 1, which the rank badges in FlowViewHolder
                                // depend on.
                                newData.add(0, summary);
                                adapter.replaceAll(newData);
                                // Load-more is turned on only after a refresh that returned data.
                                refreshLayout.setEnableLoadmore(true);
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                // Called while refresh is true, so this clears the list and shows
                                // the empty view.
                                onError(null, -1);
                            }
                        } else {
                            // Load-more appends the page's rows after the existing ones; the
                            // header is not rebuilt.
                            adapter.appendItems(data.getSubChangeList());
                            refreshLayout.finishLoadmore();
                        }
                    }

                    @Override
                    public void onSuccess(FlowInfo data) {
                        handleInfo(data);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        // A failed load-more keeps the rows and steps the page back, so the next
                        // load-more asks for the same page again.
                        if (!refresh) {
                            pageIndex--;
                            return;
                        }
                        // A failed refresh stops the refresh, clears every row including the
                        // header, and shows the empty view.
                        refreshLayout.finishRefreshing();
                        adapter.replaceAll(new ArrayList<Flow>());
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void setupRefresh(){
        refreshLayout.startRefresh();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayoutTK) {
                // Waits 500 ms before sending the request, then ends the refresh animation at
                // once, before the reply arrives; the reply's callbacks update the list later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(true);
                        refreshLayout.finishRefreshing();
                    }
                }, 500);
            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout layout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(false);
                        // Likewise ends the load-more animation as soon as the request is sent; a
                        // successful reply calls finishLoadmore again.
                        layout.finishLoadmore();
                    }
                }, 500);
            }
        });
    }
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.flow_layout);
        // The arguments must be set and should hold invite_code; a missing key leaves inviteCode
        // null.
        inviteCode = getArguments().getString("invite_code");
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.empty_view);
        TextView des1 = emptyView.findViewById(R.id.empty_des1);
        des1.setText(R.string.flow_text1);
        TextView des2 = emptyView.findViewById(R.id.empty_des2);
        des2.setText(R.string.flow_text2);

        adapter = new FlowAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Runs last, after the adapter and layout manager are in place.
        setupRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    class FlowAdapter extends RecyclerView.Adapter {

        /**
         * Rows in display order: after a successful refresh, the header at 0 followed by the
         * ranked rows.
         */
        private ArrayList<Flow> items = new ArrayList<>();

        private void replaceAll(List<Flow> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        public void appendItems(List<Flow> items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 is for the header row (type -1) and 2 is for every other row;
            // onCreateViewHolder picks the layout from it.
            return items.get(position).getType() == -1 ? 1 : 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder class, which follows the view type chosen in
            // onCreateViewHolder.
            if (holder instanceof FlowTopViewHolder) {
                ((FlowTopViewHolder) holder).bind(position, items.get(position));
            } else {
                ((FlowViewHolder) holder).bind(position, items.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_top_item, parent, false);
                holder = new FlowTopViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_item, parent, false);
                holder = new FlowViewHolder(view);
            }
            return holder;
        }

        private class FlowViewHolder extends RecyclerView.ViewHolder {
            private TextView tvRank;
            private TextView tvId;
            private TextView tvFlowRecord;

            public FlowViewHolder(View itemView) {
                super(itemView);
                bindViews();
            }

            private void bindViews() {
                tvRank = itemView.findViewById(R.id.tv_rank);
                tvId = itemView.findViewById(R.id.tv_id);
                tvFlowRecord = itemView.findViewById(R.id.tv_flow_record);
            }

            public void bind(int position, Flow item) {
                // Positions 1 to 3 get medal images with no text, and any later position shows its
                // number; for example, position 7 shows 7. This matches the rank because the
                // header holds position 0.
                if (position == 1) {
                    tvRank.setBackgroundResource(R.mipmap.first);
                    tvRank.setText("");
                } else if (position == 2) {
                    tvRank.setBackgroundResource(R.mipmap.second);
                    tvRank.setText("");
                } else if (position == 3) {
                    tvRank.setBackgroundResource(R.mipmap.third);
                    tvRank.setText("");
                } else {
                    // Clears a medal background that a recycled holder may still carry.
                    tvRank.setBackgroundResource(0);
                    tvRank.setText(position + "");
                }
                tvId.setText(item.getNickName());
                tvFlowRecord.setText(item.getPersonalChange() + "");
            }
        }

        private class FlowTopViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTotalFlow, tvData;

            public FlowTopViewHolder(View itemView) {
                super(itemView);
                tvTotalFlow = itemView.findViewById(R.id.tv_total_flow);
                tvData = itemView.findViewById(R.id.tv_data);
            }

            public void bind(int position, Flow item) {
                // The label text is fixed in code; the total comes from the header row's
                // subTotalChange.
                tvTotalFlow.setText("今日总支持: " + item.getSubTotalChange());
                tvData.setText(item.getTimePeriod());
            }
        }
    }
}
