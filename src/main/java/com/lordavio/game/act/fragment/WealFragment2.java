/*
 * Shows a user's rewards in a paged list and lets them claim or view each one. initView builds the
 * list and starts a first refresh. loadWeals fetches a page from the shop API and either replaces
 * or appends rows through WealAdapter, which then posts on RxBus whether any row is claimable.
 * Tapping a claimable row passes a visitor-login check, and then claimReward fetches receiver info
 * to pick which dialog to show. The tapped weal and the dialog are kept in fields, so a later bus
 * event can dismiss that dialog and claim the weal again; other bus events trigger a refresh or a
 * load-more.
 */
package com.lordavio.game.act.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.GetReceiverInfoBean;
import com.lordavio.game.bean.PageReqParams;
import com.lordavio.game.bean.Weal;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.dialog.WealAddressDialog;
import com.lordavio.game.dialog.WealSuccessDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ToastUtils;
import com.lordavio.game.dialog.WealHasGetDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WealFragment2
        extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Set to 1 once any loaded row has receive status 1, otherwise 0; WealAdapter zeroes it before
     * each recount.
     */
    private int hasClaimable = 0;
    /**
     * Latest dialog opened by a row click or by claimReward; the type-3 bus event dismisses
     * whichever one is current.
     */
    private BaseDialog dialog;
    private View emptyView;
    /**
     * Weal whose status button was last tapped while it had status 1; the type-3 bus event reads
     * it to run the claim again.
     */
    private Weal selectedWeal;
    /**
     * Told about refresh, load-more and empty-page results; it stays null unless set, and every
     * call to it is guarded.
     */
    private WealListener listener = null;
    private WealAdapter wealAdapter;
    /**
     * Page number of the last request, starting at 1; loadWeals moves it, and pageSize fixes how
     * many rows each request asks for.
     */
    private int page = 1;
    private int pageSize = 10;

    private void refresh() {
        loadWeals(true);
    }

    private void subscribeEvents() {

        // Events are delivered on the main thread, and the subscription ends with the fragment's
        // lifecycle, so the handlers can touch the views and the adapter directly. initListener
        // calls this.
        RxBus.getInstance()
                .toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<JDDEvent>() {

                    @Override
                    public void call(JDDEvent event) {
                        // Type 3 acts only after a claimable row was tapped, since that tap sets
                        // both dialog and selectedWeal. It then dismisses the current dialog and
                        // repeats the claim for that row.
                        if (event.getType() == 3) {
                            if (dialog != null) {
                                if (selectedWeal != null) {
                                    dialog.dismiss();
                                    if (wealAdapter != null) {
                                        wealAdapter.claimReward(selectedWeal);
                                    }
                                }
                            }
                        } else if (event.getType() == 7) {
                            refresh();
                        }

                        // Type 46 appends the next page, and type 48 reloads from page 1 the same
                        // way type 7 does.
                        if (event.getType() == 46) {
                            loadWeals(false);
                        }

                        if (event.getType() == 48) {
                            loadWeals(true);
                        }

                    }
                });
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The empty view's two texts are set once here; after that, handleWeals only switches its
        // visibility.
        setContentView(R.layout.weal_layout);

        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.empty_view);
        ((TextView) emptyView.findViewById(R.id.empty_des1)).setText(R.string.weal_text1);
        ((TextView) emptyView.findViewById(R.id.empty_des2)).setText(R.string.weal_text2);
        wealAdapter = new WealAdapter();
        // Vertical scrolling is turned off for the list itself; rows are still laid out top to
        // bottom.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(wealAdapter);

        // The first load replaces the list from page 1 as soon as the views exist.
        refresh();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Loads one page of rewards. With isRefresh the list is replaced from page 1, otherwise the
     * next page is appended. Failures leave the list as it is; a failed load-more takes the page
     * back.
     */
    public void loadWeals(final boolean isRefresh) {

        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        PageReqParams pageReqParams = new PageReqParams();
        pageReqParams.setPage(page);
        pageReqParams.setPageSize(pageSize);


        // Requests go to the shop API base URL. bindToLifecycle stops results from being delivered
        // once the fragment's lifecycle ends.
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.shopApiUrl).getWeals
                (pageReqParams)
                .compose(RxUtils.<List<Weal>>defaultSchedulers())
                .compose(WealFragment2.this.<List<Weal>>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<List<Weal>>() {

                    @Override
                    public void onSuccess(List<Weal> weals) {
                        handleWeals(weals);
                    }

                    // A failed load-more steps the page back, so the next one asks for the same
                    // page again.
                    @Override
                    public void onError(Throwable e, int errorCode) {
                        if (!isRefresh) {
                            page--;
                        }
                    }

                    public void handleWeals(List<Weal> weals) {

                        // A refresh always calls onRefresh, whether or not rows came back. A null
                        // or empty result clears the adapter and shows the empty view; for
                        // example, 0 rows on page 1 leaves only the empty text on screen.
                        if (isRefresh) {

                            if (weals != null && weals.size() > 0) {

                                wealAdapter.replaceWeals(weals);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                wealAdapter.replaceWeals(new ArrayList<Weal>());
                                emptyView.setVisibility(View.VISIBLE);

                            }

                            if (listener != null) {
                                listener.onRefresh();
                            }
                        } else {
                            // A null or empty page leaves the list as it is and reports onNoMore
                            // instead of onLoadMore.
                            if (weals != null && weals.size() > 0) {
                                wealAdapter.appendWeals(weals);
                                if (listener != null) {
                                    listener.onLoadMore();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onNoMore();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void initListener() {

        subscribeEvents();
    }

    class WealAdapter
            extends RecyclerView.Adapter {

        private ArrayList<Weal> weals = new ArrayList<>();

        /**
         * Copies the given rows into the adapter's own list. The argument must not be null,
         * because addAll reads it.
         */
        private void replaceWeals(List<Weal> weals) {
            this.weals.clear();
            this.weals.addAll(weals);
            // hasClaimable must be zeroed before updateClaimState, because the recount can only
            // ever set it to 1.
            hasClaimable = 0;
            updateClaimState();
            notifyDataSetChanged();
        }

        /**
         * Scans every loaded row, not just the newest page. It posts 36 when some row has status
         * 1, and otherwise posts 37 and then 40. For example, statuses 2, 3, 1 set hasClaimable to
         * 1 and post only 36.
         */
        public void updateClaimState() {
            for (Weal weal : weals) {
                if (weal.getReceiveStatus() == 1) {
                    hasClaimable = 1;
                }
            }

            if (hasClaimable == 0) {
                RxBus.getInstance().post(new JDDEvent(37));
                RxBus.getInstance().post(new JDDEvent(40));
            } else {
                RxBus.getInstance().post(new JDDEvent(36));
            }

        }

        /**
         * Fetches receiver info from the uic API and opens a dialog for the weal, storing it in
         * dialog so a type-3 event can dismiss it. A failed request only shows a toast and opens
         * nothing.
         */
        public void claimReward(final Weal weal) {
            ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl).getReceiverInfo
                    ()
                    .compose(RxUtils.<GetReceiverInfoBean>defaultSchedulers())
                    .compose(WealFragment2.this.<GetReceiverInfoBean>bindToLifecycle())
                    .subscribe(new HttpResultSubscriber<GetReceiverInfoBean>() {

                        @Override
                        public void onSuccess(GetReceiverInfoBean bean) {
                            handleReceiverInfo(bean);
                        }

                        @Override
                        public void onError(Throwable e, int errorCode) {
                            ToastUtils.showToast(getContext(), "网络请求失败");
                        }

                        public void handleReceiverInfo(GetReceiverInfoBean bean) {

                            // The awards type must be non-null, since equals is called on it. For
                            // type "9" the choice depends on whether an address is stored: an
                            // empty one opens the success dialog, and otherwise the address dialog
                            // opens with the stored info.
                            if (weal.getAwardsType().equals("9")) {

                                if (TextUtils.isEmpty(bean.getReceiverAddress())) {
                                    dialog = new WealSuccessDialog(getContext());
                                    ((WealSuccessDialog) dialog).showAward(weal);
                                } else {
                                    dialog = new WealAddressDialog(getContext(), weal.getAwardsType());
                                    ((WealAddressDialog) dialog).showInfo(weal, bean);
                                }

                            } else {

                                // Other award types go by the receiver flag instead: false opens
                                // the success dialog, and true opens the address dialog.
                                if (!bean.isReceiverFlag()) {
                                    dialog = new WealSuccessDialog(getContext());
                                    ((WealSuccessDialog) dialog).showAward(weal);

                                } else {
                                    dialog = new WealAddressDialog(getContext(), weal.getAwardsType());
                                    ((WealAddressDialog) dialog).showInfo(weal, bean);
                                }
                            }
                        }
                    });
        }

        public void appendWeals(List<Weal> weals) {

            // New rows go after the ones already present, and then claimable rows are recounted
            // over the whole list.
            if (this.weals == null) {
                this.weals = new ArrayList<>();
            }
            this.weals.addAll(weals);
            hasClaimable = 0;
            updateClaimState();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return weals.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WealViewHolder wealViewHolder = (WealViewHolder) holder;
            wealViewHolder.bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.weal_item_layout,
                    parent, false);
            return new WealViewHolder(contentView);
        }

        private class WealViewHolder
                extends RecyclerView.ViewHolder {

            private TextView timeView;
            private TextView typeView;
            private TextView prizeView;
            private TextView statusView;

            public WealViewHolder(View itemView) {
                super(itemView);
                bindViews();
            }

            private void bindViews() {
                timeView = itemView.findViewById(R.id.time);
                typeView = itemView.findViewById(R.id.type);
                prizeView = itemView.findViewById(R.id.prize_obj);
                statusView = itemView.findViewById(R.id.status);
            }

            public void bind(int position) {

                // Binding reads straight from the adapter's list, so position must be below
                // getItemCount.
                final Weal weal = weals.get(position);
                timeView.setText(weal.getCreateTime());
                typeView.setText(weal.getActivityName());
                prizeView.setText(weal.getAwardsName());

                // Statuses 1, 2 and 3 each get their own button background. Any other status sets
                // none, so a recycled row keeps whatever background it had.
                switch (weal.getReceiveStatus()) {
                    case 1:
                        statusView.setBackgroundResource(R.mipmap.weal_button_bg1);
                        break;
                    case 2:
                        statusView.setBackgroundResource(R.mipmap.weal_button_bg2);
                        break;
                    case 3:
                        statusView.setBackgroundResource(R.mipmap.weal_button_bg3);
                        break;
                }
                statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The status is read again at click time rather than taken from bind.
                        // Status 1 records the weal and a new dialog, then claims only if the
                        // visitor-login check proceeds; the host activity must be a BaseActivity
                        // for the cast. Status 2 does nothing.
                        switch (weal.getReceiveStatus()) {
                            case 1:
                                dialog = new BaseDialog(getActivity());
                                selectedWeal = weal;

                                AppUtils.checkVisitorLogin((BaseActivity) getActivity(), new AppUtils
                                        .SimpleCallback() {
                                    @Override
                                    public void onProceed() {
                                        claimReward(weal);
                                    }
                                });
                                //友盟统计可领取按钮
                                MobclickAgent.onEvent(getContext(), "reward_0009");
                                break;
                            case 2:
                                break;
                            case 3:
                                //友盟统计查看按钮
                                MobclickAgent.onEvent(getContext(), "reward_0010");
                                // Status 3 opens WealHasGetDialog for the weal without any network
                                // request.
                                WealHasGetDialog wealDialog = new WealHasGetDialog(getContext());
                                wealDialog.showWeal(weal);
                                break;
                        }

                    }
                });
            }
        }
    }

    /**
     * Callbacks for loadWeals results: onRefresh after any successful refresh, onLoadMore after a
     * non-empty appended page, and onNoMore after a null or empty page. Failed requests call none
     * of them.
     */
    public interface WealListener {
        void onRefresh();

        void onLoadMore();

        void onNoMore();
    }
}
