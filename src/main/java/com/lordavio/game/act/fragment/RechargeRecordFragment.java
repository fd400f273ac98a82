/*
 * Lists recharge transactions for one chosen month, page by page, with pull-down to reload and
 * pull-up to fetch the next page. The month is held in monthParam, which starts at the current
 * month. It changes when the user picks one of three entries in the popup that showMonthPicker
 * opens from the calendar button. onClick then sets the header label, stores the new parameter and
 * reloads from page one. loadTransactions sends the month, page and page size to the shop API, and
 * its subscriber resets or extends RechargeAdapter's rows and switches between the list and the
 * empty view.
 */
package com.lordavio.game.act.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.adapter.RechargeAdapter;
import com.lordavio.game.bean.RechargeBean;
import com.lordavio.game.bean.TransDetailsInfo;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.TimeUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordFragment extends BaseFragment implements View.OnClickListener {
    private RechargeAdapter adapter;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;

    /**
     * A new popup is created on each showMonthPicker call. onClick dismisses it after a month
     * entry is chosen, so those clicks assume the popup has been shown.
     */
    private PopupWindow popupWindow;
    private LinearLayout popupContent;
    /**
     * Backgrounds of the three popup entries, cast to GradientDrawable, so the popup layout must
     * give each entry a shape background.
     */
    private GradientDrawable monthBgOne;
    private GradientDrawable monthBgTwo;
    private GradientDrawable monthBgThree;
    private TextView monthText;

    private ImageView calendarButton;

    private LinearLayout emptyView;
    private TextView emptyDes1;
    private TextView emptyDes2;

    /**
     * Month sent with every refresh and load-more. onClick reloads from page one right after
     * changing it, so the rows on screen come from a single month.
     */
    private String monthParam = TimeUtils.getMonthParam(0);

    private int page = 1;
    private int pageSize = 10;

    /**
     * Sets the empty view's text once and hides its second description line for this screen.
     */
    private void initAdapter() {
        emptyDes1.setText("还没有充值记录");
        emptyDes2.setVisibility(View.GONE);
        adapter = new RechargeAdapter(getActivity(), new ArrayList<RechargeBean>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Same pattern as the rebate list, with a 300 ms delay. finishRefreshing and finishLoadmore
     * are called as soon as the request is sent.
     */
    private void initRefresh() {
        refreshLayout.startRefresh();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTransactions(monthParam, true);
                        refreshLayout.finishRefreshing();
                    }
                }, 300);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTransactions(monthParam, false);
                        refreshLayout.finishLoadmore();
                    }
                }, 300);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * initAdapter must run before initRefresh, so the adapter and empty-view texts exist before
     * any load reaches the subscriber.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recharge_record);
        refreshLayout = findViewById(R.id.refresh_layout);
        calendarButton = findViewById(R.id.frag_record_calendar);
        recyclerView = findViewById(R.id.frag_recharge_rl);
        monthText = findViewById(R.id.record_tiem_type);
        emptyView = findViewById(R.id.empty_view);
        emptyDes1 = findViewById(R.id.empty_des1);
        emptyDes2 = findViewById(R.id.empty_des2);

        calendarButton.setOnClickListener(this);
        initAdapter();
        initRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
    }

    /**
     * Handles both the calendar button and the three popup entries, which showMonthPicker
     * registers with this same listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_record_calendar:
                showMonthPicker(calendarButton);
                break;
            case R.id.fund_detail_moon:
                monthText.setText("本月");
                monthParam = TimeUtils.getMonthParam(0);
                loadTransactions(monthParam, true);
                popupWindow.dismiss();
                break;
            case R.id.fund_detail_moon_2:
                // The header shows the month number without a leading zero: "03" becomes "3" plus
                // the month suffix, while "11" stays as it is. The request parameter uses the full
                // year-month form.
                if (TimeUtils.formatMonth(-1, "MM").substring(0, 1).equals("0")) {
                    monthText.setText(TimeUtils.formatMonth(-1, "MM").substring(1, 2) + "月");
                } else {
                    monthText.setText(TimeUtils.formatMonth(-1, "MM") + "月");
                }
                monthParam = TimeUtils.formatMonth(-1, "yyyy-MM");
                loadTransactions(monthParam, true);
                popupWindow.dismiss();
                break;
            case R.id.fund_detail_moon_3:
                if (TimeUtils.formatMonth(-2, "MM").substring(0, 1).equals("0")) {
                    monthText.setText(TimeUtils.formatMonth(-2, "MM").substring(1, 2) + "月");
                } else {
                    monthText.setText(TimeUtils.formatMonth(-2, "MM") + "月");
                }
                // Same steps as the previous case, two months back instead of one.
                monthParam = TimeUtils.formatMonth(-2, "yyyy-MM");
                loadTransactions(monthParam, true);
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a 300 by 300 pixel popup below the given view, labels its entries with this month and
     * the two before it, and highlights the entry that matches the current header text.
     */
    public void showMonthPicker(View v) {
        popupContent = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fund_detail, null);
        popupWindow = new PopupWindow(popupContent, 300, 300);
        popupWindow.setFocusable(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The x offset starts at the position that would centre the popup on the display, using
        // the screen width, and is then shifted left by a fixed amount.
        int left = wm.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(v, left - 650, 10);
        TextView thisMonthItem = popupContent.findViewById(R.id.fund_detail_moon);
        TextView lastMonthItem = popupContent.findViewById(R.id.fund_detail_moon_2);
        TextView twoMonthsAgoItem = popupContent.findViewById(R.id.fund_detail_moon_3);

        monthBgOne = (GradientDrawable) thisMonthItem.getBackground();
        monthBgThree = (GradientDrawable) twoMonthsAgoItem.getBackground();
        monthBgTwo = (GradientDrawable) lastMonthItem.getBackground();

        // All three entries first get the same base colour; the block below then gives exactly one
        // of them the highlight colour.
        monthBgTwo.setColor(Color.parseColor("#7f6633"));
        monthBgThree.setColor(Color.parseColor("#7f6633"));
        monthBgOne.setColor(Color.parseColor("#7f6633"));

        thisMonthItem.setText(TimeUtils.getCurrentMonthLabel());
        lastMonthItem.setText(TimeUtils.getMonthLabel(-1));
        twoMonthsAgoItem.setText(TimeUtils.getMonthLabel(-2));

        // Pad single-digit month labels so they match the picker's month text
        String date = null;
        if (!monthText.getText().equals("本月")) {
            if (monthText.getText().toString().length() == 2) {
                date = "0" + monthText.getText().toString();
            } else {
                date = monthText.getText().toString();
            }
        }
        // When the header holds the current-month label, the first entry is highlighted. Otherwise
        // the padded header text, such as "03" plus the suffix for March, is compared with the
        // part of the last-month label after the year marker; any other value highlights the third
        // entry.
        if (monthText.getText().equals("本月")) {
            monthBgOne.setColor(Color.parseColor("#e6cc7e"));
            thisMonthItem.setTextColor(Color.parseColor("#7f6633"));
        } else if (date.equals(lastMonthItem.getText().toString().split("年")[1])) {
            monthBgTwo.setColor(Color.parseColor("#e6cc7e"));
            lastMonthItem.setTextColor(Color.parseColor("#7f6633"));
        } else {
            monthBgThree.setColor(Color.parseColor("#e6cc7e"));
            twoMonthsAgoItem.setTextColor(Color.parseColor("#7f6633"));
        }
        // Set again on every call, because each call inflates a new content view.
        thisMonthItem.setOnClickListener(this);
        lastMonthItem.setOnClickListener(this);
        twoMonthsAgoItem.setOnClickListener(this);
    }

    /**
     * The parameter shadows the field, and callers pass the field itself. The page is set before
     * the request: a load-more moves it from 2 to 3, and a refresh resets it to 1.
     */
    public void loadTransactions(final String monthParam, final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page = page + 1;
        }
        TransDetailsInfo reqParams = new TransDetailsInfo();
        reqParams.setPage(page);
        reqParams.setPageSize(pageSize);
        reqParams.setParams(monthParam);
        // Built with AppConfig.shopApiUrl as the base URL for this service.
        ServiceFactory.getInstance()
                .createService(JDDApiService.class, AppConfig.shopApiUrl)
                .getTransDetails(reqParams)
                .compose(RxUtils.defaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    // Rows and visibility stay as they were. A failed load-more steps the page
                    // back, so the next one asks for the same page again.
                    @Override
                    public void onError(Throwable e, int code) {
                        if (!refresh) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleRecharges((List<RechargeBean>) result);
                    }

                    public void handleRecharges(List<RechargeBean> reCharges) {
                        if (reCharges != null) {
                            if (refresh) {
                                // On a refresh the new page replaces the rows, and load-more is
                                // turned on even when the page is empty. An empty page swaps the
                                // list for the empty view.
                                adapter.setRecharges(reCharges);
                                refreshLayout.setEnableLoadmore(true);
                                if (reCharges.size() == 0) {
                                    refreshLayout.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }
                            } else {
                                // A load-more appends the rows and leaves visibility unchanged,
                                // even when the page is empty.
                                adapter.appendRecharges(reCharges);
                                refreshLayout.finishLoadmore();
                            }
                        } else {
                            // A null result hides the list and shows the empty view whether or not
                            // this was a refresh. The onError call that follows steps a load-more's
                            // page back.
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            onError(null, - 1);
                        }
                    }
                });

    }

}
