/*
 * Shows a list of records, each with a time, source and name, fetched page by page from the
 * transApiUrl service. loadPage sends the request. Its reply either replaces the list, showing the
 * empty view when nothing came back, or appends a page, and reports each outcome to an optional
 * WealListener. Loading starts once in initView and afterwards comes from RxBus events. The
 * RecyclerView's own vertical scrolling is turned off.
 */
package com.lordavio.game.act.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.PageReqParams;
import com.lordavio.game.bean.WealDebris;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WealFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private WealAdapter adapter;
    private View emptyView;

    /**
     * Outcome callbacks go here only when a listener is set; while it is null, replies just update
     * the list.
     */
    private WealListener listener = null;
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * onRefreshDone follows every successful refresh, onLoadMoreDone follows a load-more that
     * added rows, and onEmpty follows a load-more that returned none.
     */
    public interface WealListener {
        void onRefreshDone();
        void onEmpty();
        void onLoadMoreDone();
    }

    private void loadFirstPage() {
        loadPage(true);
    }

    private void subscribeEvents(){
        RxBus.getInstance().toObservable(JDDEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle()).subscribe(new Action1<JDDEvent>() {
            @Override
            public void call(JDDEvent jddEvent) {
                // Types 7 and 49 both reload page 1; type 47 asks for the next page.
                if(jddEvent.getType() == 7){
                    loadFirstPage();
                }else if(jddEvent.getType() == 47){
                    loadPage(false);
                }else if(jddEvent.getType() == 49){
                    loadPage(true);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run first, since every findViewById below searches the view it creates.
        setContentView(R.layout.weal_layout);
        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.empty_view);
        TextView des1 = emptyView.findViewById(R.id.empty_des1);
        des1.setText(R.string.weal_text1);
        TextView des2 = emptyView.findViewById(R.id.empty_des2);
        des2.setText(R.string.weal_text2);
        adapter = new WealAdapter();
        // Vertical scrolling of the RecyclerView itself is disabled, so it never scrolls its rows
        // on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The first page is requested before the event subscription starts.
        loadFirstPage();
        subscribeEvents();
    }

    /**
     * pageIndex changes before the request is sent, and a failed load-more takes it back. For
     * example, a refresh followed by two load-mores requests pages 1, 2 and 3.
     */
    public void loadPage(boolean refresh){
        if(refresh){
            pageIndex = 1;
        }else{
            pageIndex++;
        }
        PageReqParams pageReqParams = new PageReqParams();
        pageReqParams.setPage(pageIndex);
        pageReqParams.setPageSize(pageSize);
        // Sent to the transApiUrl base address with the current page and a page size of 10.
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.transApiUrl).getWealDebris(pageReqParams)
                .compose(RxUtils.defaultSchedulers()).compose(this.bindToLifecycle())
                .subscribe(new HttpResultSubscriber<List<WealDebris>>() {

                    public void handleDebris(List<WealDebris> data) {
                        if(refresh){
                            // A refresh with rows replaces the list and hides the empty view.
                            if (data != null && data.size() > 0) {
                                adapter.replaceAll(data);
                                emptyView.setVisibility(View.GONE);
                            }else{
                                // A null or empty refresh clears the old rows and shows the empty
                                // view; onRefreshDone is sent in both cases.
                                adapter.replaceAll(new ArrayList<WealDebris>());
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            if(listener != null){
                                listener.onRefreshDone();
                            }
                        }else{
                            // On load-more, a null or empty page sends onEmpty and leaves the
                            // list unchanged. A non-empty page is appended.
                            if(data != null && data.size() > 0){
                                adapter.appendItems(data);
                                if(listener != null){
                                    listener.onLoadMoreDone();
                                }
                            }else{
                                if(listener != null){
                                    listener.onEmpty();
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(List<WealDebris> data) {
                        handleDebris(data);
                    }

                    // No listener callback is sent and the list stays as it was. A failed
                    // load-more steps the page back, so the next one asks for the same page again.
                    @Override
                    public void onError(Throwable e, int code) {
                        if(!refresh){
                            pageIndex--;
                        }
                    }
                });
    }
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Holds the rows in display order and uses one layout for every row.
     */
    class WealAdapter extends RecyclerView.Adapter{

        private ArrayList<WealDebris> items = new ArrayList<>();

        /**
         * Copies the given rows into the adapter's own list.
         */
        private void replaceAll(List<WealDebris> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Adds rows after the existing ones and redraws the whole list.
         */
        public void appendItems(List<WealDebris> items){
            if(this.items == null){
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
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((WealViewHolder)holder).bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weal_item_layout, parent, false);
            return new WealViewHolder(view);
        }

        private class WealViewHolder extends RecyclerView.ViewHolder {
            private TextView timeView;
            private TextView typeView;
            private TextView prizeView;
            private TextView statusView;
            public WealViewHolder(View itemView) {
                super(itemView);
                bindViews();
            }

            private void bindViews(){
                timeView = itemView.findViewById(R.id.time);
                typeView = itemView.findViewById(R.id.type);
                prizeView = itemView.findViewById(R.id.prize_obj);
                statusView = itemView.findViewById(R.id.status);
            }
            public void bind(int position){
                WealDebris item = items.get(position);
                timeView.setText(item.getCreateTime());
                typeView.setText(item.getSource());
                prizeView.setText(item.getName());
                // The status image is the same for every row, whatever the item holds.
                statusView.setBackgroundResource(R.mipmap.dialog_provide);
            }
        }
    }
}
