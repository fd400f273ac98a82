/*
 * Shows a dialog that lists the user's exchange records page by page, with pull to refresh and
 * load more. Building the dialog creates the view and requests page 1 at once. Each refresh or
 * load-more callback waits 300 ms and then calls loadRecords with true or false. loadRecords keeps
 * the current page in a field, asks the remote service for that page, and on success replaces or
 * appends rows in the inner adapter and turns load more on or off. One layout opens PrizeMeAct and
 * the close icon dismisses the dialog.
 */
package com.lordavio.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.PrizeMeAct;
import com.lordavio.game.bean.MyRecordbean;
import com.lordavio.game.bean.PageReqParams;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 时限兑换Dialog
 */

public class ExchangeDialog extends BaseDialog {

    private final Context context;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Page number of the last request, starting at 1. loadRecords moves it before sending, and a
     * failed load more moves it back.
     */
    private int page=1;
    private ExchangeRecordAdapter adapter;

    public ExchangeDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent because the view only becomes the dialog's content when
        // setContentView runs at the end of initView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.me_time_limit_exchange, null);
        refreshLayout = view.findViewById(R.id.me_exchange_refresh);
        recyclerView = view.findViewById(R.id.me_exchange_recycle_view);
        LinearLayout limitPrizeLayout = view.findViewById(R.id.limit_prize_me);
        ImageView closeView = view.findViewById(R.id.idme_time_close);
        adapter = new ExchangeRecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The first page is requested only after the adapter is attached, so the reply can fill
        // the list as soon as it arrives.
        loadRecords(true);
        limitPrizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PrizeMeAct.class));
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

                // finishLoadmore is called right after loadRecords returns, without waiting for
                // onSuccess or onError.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRecords(false);
                        ExchangeDialog.this.refreshLayout.finishLoadmore();
                    }
                }, 300);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                // Uses the same 300 ms delay as load more. loadRecords(true) resets page to 1, so
                // a refresh always starts the list over.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRecords(true);
                        ExchangeDialog.this.refreshLayout.finishRefreshing();
                    }
                }, 300);

            }
        });

        Window window = this.getWindow();

        // Pads the window 60 px on the left and right and 250 px at the top, and the window width
        // and height are set to MATCH_PARENT, so the dialog sits inside those margins.
        window.getDecorView().setPadding(60, 250, 60, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setContentView(view);
    }

    /**
     * With refresh true, page 1 is fetched and its records replace the list. With false, the next
     * page is fetched and appended. A failed load more steps page back, so the next load more
     * asks for the same page again.
     */
    public void loadRecords(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        PageReqParams pageReqParams = new PageReqParams();
        pageReqParams.setPage(page);
        pageReqParams.setPageSize(AppConfig.pageSize);
        ServiceFactory.getInstance().
                createService(JDDApiService.class, AppConfig.opsApiUrl).
                myRecord(pageReqParams).
                compose(RxUtils.defaultSchedulers()).
                subscribe(new HttpResultSubscriber<List<MyRecordbean>>() {
                    @Override
                    public void onSuccess(List<MyRecordbean> myRecordbeans) {
                        onRecordsLoaded(myRecordbeans);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        // A failed load more gives its page back, so the next one asks for it again.
                        if (!refresh) {
                            page--;
                        }
                    }

                    // An empty page turns load more off, after a refresh as well, and any
                    // non-empty page turns it back on. Unlike in onError, page is not stepped back
                    // here for an empty result.
                    void onRecordsLoaded(List<MyRecordbean> myRecordbeans) {
                        if (refresh) {
                            adapter.replaceRecords(myRecordbeans);
                        } else {
                            adapter.appendRecords(myRecordbeans);
                        }

                        if (myRecordbeans.size() == 0) {
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            refreshLayout.setEnableLoadmore(true);
                        }
                    }
                });
    }

    /**
     * A non-static inner adapter: it works on records directly, and ExchangeDialog calls its
     * replace and append methods from the request callback.
     */
    class ExchangeRecordAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty, and both update methods change it in place.
         */
        ArrayList<MyRecordbean> records=new ArrayList<>();

        /**
         * Used for a refresh. The old rows are cleared first, so a refresh that returns fewer rows
         * drops the rest.
         */
        private void replaceRecords(List<MyRecordbean> myRecordbeans) {
            records.clear();
            records.addAll(myRecordbeans);
            notifyDataSetChanged();
        }


        /**
         * Used for load more. The page goes after the rows already shown, and the whole list is
         * redrawn rather than only the new range.
         */
        public void appendRecords(List<MyRecordbean> myRecordbeans) {
            if(records==null){
                records=new ArrayList<>();
            }
            records.addAll(myRecordbeans);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ExchangeViewHolder viewHolder = (ExchangeViewHolder) holder;
            viewHolder.bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_time_limit_exchange_adapter, parent, false);
            return new ExchangeViewHolder(inflate);
        }

        private class ExchangeViewHolder extends RecyclerView.ViewHolder {

            private TextView timeText;
            private TextView prizeText;
            private TextView typeText;

            public ExchangeViewHolder(View itemView) {
                super(itemView);
                initViews();
            }

            private void initViews() {
                timeText = itemView.findViewById(R.id.exchange_time);
                prizeText = itemView.findViewById(R.id.exchange_prize);
                typeText = itemView.findViewById(R.id.exchange_type);
            }

            public void bind(int position) {
                MyRecordbean myRecordbean = records.get(position);
                // The receive date and award name are shown exactly as the record gives them, with
                // no formatting.
                timeText.setText(myRecordbean.getReceiveDate());
                prizeText.setText(myRecordbean.getAwardsName());
                // Only status 1, 2 and 3 set a label. Any other status clears the text the recycled
                // row held before.
                if(myRecordbean.getStatus() == 1){
                    typeText.setText("待领取");
                } else if(myRecordbean.getStatus() == 2){
                    typeText.setText("审核中");
                } else if(myRecordbean.getStatus() == 3){
                    typeText.setText("已发放");
                } else {
                    typeText.setText("");
                }
            }
        }
    }
}
