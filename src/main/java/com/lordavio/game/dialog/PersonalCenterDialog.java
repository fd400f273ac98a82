/*
 * Shows a full-screen dialog with two tabs of pushed messages (value 1 on the left, 2 on the
 * right) in a paged list that can be pulled to refresh and loaded further. The constructor builds
 * every view, starts the header pulse animation and asks for page 1 of type 2. The first
 * successful response then switches messageType to 1 and reloads, so both tab badges get an unread
 * count and the list ends up showing type 1. The fields page, pageSize and messageType are shared
 * by every request, so a tab switch or refresh restarts paging for whichever tab is current.
 * Adapter callbacks reload the list or lower a badge, and dismissal stops the animation, posts a
 * JDDEvent with code 30 on RxBus and notifies the DismissCallback.
 */
package com.lordavio.game.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.adapter.MessageAdapter2;
import com.lordavio.game.bean.PushedMessagesBean;
import com.lordavio.game.bean.PushedMessagesInfo;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

public class PersonalCenterDialog implements View.OnClickListener{
    private final BaseDialog dialog;
    private final BaseActivity activity;

    private MessageAdapter2 adapter;
    private PulseAnimator headerPulse;
    private TextView headText;
    private LinearLayout personalLayout;
    private TextView leftTab;
    private TextView rightTab;
    /**
     * Sent as the request value and used to choose which badge gets the unread count: 1 is the
     * left tab and any other value the right; it starts at 2.
     */
    private int messageType = 2;
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private LinearLayout emptyContainer;
    private DismissCallback dismissListener;
    private TextView leftSignCount;
    private TextView rightSignCount;

    public PersonalCenterDialog(BaseActivity activity) {
        this.activity = activity;
        this.dialog = new BaseDialog(activity);
        initView();
    }

    public void initView() {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // The padding is in pixels: 20 on each side and 220 on top, so the full-screen window
        // leaves a 220 px band above the content.
        window.getDecorView().setPadding(20, 220, 20, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.personal_centerf_fragment);//导入自定义布局
        dialog.setCanceledOnTouchOutside(false);
        RecyclerView recycler = dialog.findViewById(R.id.frag_centerf_rl);
        ImageView closeImage = dialog.findViewById(R.id.frag_centerf_close);
        refreshLayout = dialog.findViewById(R.id.frag_centerf_refresh_layout);
        TextView gotoPlayGameBtn = dialog.findViewById(R.id.empty_des2);
        emptyLayout = dialog.findViewById(R.id.empty_view);
        // Both fields look up R.id.empty_view, so the background set here and the visibility
        // changes in the success handler act on one view.
        emptyContainer = dialog.findViewById(R.id.empty_view);
        leftTab = dialog.findViewById(R.id.frag_centerf_left);
        rightTab = dialog.findViewById(R.id.frag_centerf_right);
        personalLayout = dialog.findViewById(R.id.personal_ll);
        ImageView bit1 = dialog.findViewById(R.id.personal_bit1);
        ImageView bit2 = dialog.findViewById(R.id.personal_bit2);
        ImageView bit3 = dialog.findViewById(R.id.personal_bit3);
        ImageView bit4 = dialog.findViewById(R.id.personal_bit4);
        headText = dialog.findViewById(R.id.personal_centerf_head);
        TextView emptyText = dialog.findViewById(R.id.empty_des1);
        leftSignCount = dialog.findViewById(R.id.frag_centerf_left_sign_count);
        rightSignCount = dialog.findViewById(R.id.frag_centerf_right_sign_count);
        // The animation starts at construction rather than in show(), and only the dismiss
        // listener stops it.
        headerPulse = new PulseAnimator(bit1, bit3, bit2, bit4, headText, personalLayout);
        headerPulse.startPulse();
        emptyText.setText("哎哟，好像没有新邮件耶！");
        emptyText.setTextColor(Color.parseColor("#98844f"));
        gotoPlayGameBtn.setTextColor(Color.parseColor("#98844f"));
        // Which string the second empty-view line shows depends on AppConfig.appVersion; "1" uses
        // the resource, and anything else uses the literal.
        if (AppConfig.appVersion.equals("1")){
            gotoPlayGameBtn.setText(R.string.personal_text3);
        }else {
            gotoPlayGameBtn.setText("开心的去玩游戏吧");
        }
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        adapter = new MessageAdapter2(activity, new ArrayList<>(), "PersonalCenterFragment", 0, null);
        recycler.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setAdapter(adapter);
        recycler.setItemAnimator(new DefaultItemAnimator());

        emptyContainer.setBackgroundResource(R.color.personal_centerf_bg);
        // Asks for page 1 of type 2; the firstLoad branch in its success handler triggers the type
        // 1 load.
        loadMessages(true);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadMessages(true);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Waits 2000 ms before asking for the next page, on a Handler bound to the looper
                // of the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadMessages(false);
                    }
                }, 2000);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With cancel disabled here and on outside touch above, the back key and outside taps do
        // not close the dialog, so the close image or a direct dismiss() call is the way out.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                headerPulse.stopPulse();
                // Runs on every dismissal, whatever closed the dialog.
                RxBus.getInstance().post(new JDDEvent(30));
                if (dismissListener != null){
                    dismissListener.onDismissed();
                }
            }
        });

        adapter.setListener(new MessageAdapter2.OnMessageActionListener() {
            @Override
            public void onAwardClaimed() {
                // A claimed award reloads the current tab from page 1, which also resets paging.
                loadMessages(true);
            }

            @Override
            public void onStatusChanged(int type) {
                // Type 1 lowers the left badge and any other type lowers the right one. It parses
                // the badge text, so that text must already hold a number. For example, "3"
                // becomes "2", and "1" becomes "0", which hides the badge.
                if (type == 1){
                    leftSignCount.setText(String.valueOf(Integer.parseInt(leftSignCount.getText().toString())-1));
                    if (Integer.parseInt(leftSignCount.getText().toString()) <= 0){
                        leftSignCount.setVisibility(View.GONE);
                    }
                }else {
                    rightSignCount.setText(String.valueOf(Integer.parseInt(rightSignCount.getText().toString())-1));
                    if (Integer.parseInt(rightSignCount.getText().toString()) <= 0){
                        rightSignCount.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Paging state shared by both tabs; each request asks for pageSize items of page page.
     */
    int page=1;
    int pageSize=10;
    /**
     * A refresh resets page to 1 and re-enables load-more. A load-more increments page before
     * building the request, and onError undoes that increment.
     */
    public void loadMessages(final boolean refresh){
        if(refresh) {
            refreshLayout.setEnableLoadmore(true);
            page = 1;
        } else {
            page++;
        }
        PushedMessagesInfo info = new PushedMessagesInfo();
        info.setPage(page);
        info.setPageSize(pageSize);
        info.setValue(messageType);
        // The request runs on the schedulers from RxUtils.defaultSchedulers and is tied to the
        // activity's RxLifecycle, so it stops delivering once that lifecycle ends; results come
        // back through onSuccess or onError.
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .getPushedMessages(info)
                .compose(RxUtils.<PushedMessagesBean>defaultSchedulers())
                .compose(activity.<PushedMessagesBean>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<PushedMessagesBean>() {
                    @Override
                    public void onSuccess(PushedMessagesBean pushedMessagesBean) {
                        // A null body shows the empty view and calls onError(null, -1), which ends
                        // the refresh or load-more.
                        if(pushedMessagesBean!=null) {
                            // A refresh replaces the list and swaps to the empty view when page 1
                            // has no messages; a load-more only appends and never changes which
                            // view is visible.
                            if(refresh) {
                                adapter.refreshMessages(pushedMessagesBean.getMessages(), pushedMessagesBean.getUnReadCount(), String.valueOf(messageType));
                                refreshLayout.setEnableLoadmore(true);
                                refreshLayout.finishRefreshing();
                                if (pushedMessagesBean.getMessages().size() == 0) {
                                    refreshLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                }
                            } else {
                                adapter.appendMessages(pushedMessagesBean.getMessages(), pushedMessagesBean.getUnReadCount(), String.valueOf(messageType));
                                refreshLayout.finishLoadmore();
                            }
                            // Any empty page, first or later, turns load-more off, so paging stops
                            // once the server runs out. A non-empty page keeps it on even when it
                            // holds fewer than pageSize items.
                            if (pushedMessagesBean.getMessages().size() == 0){
                                refreshLayout.setEnableLoadmore(false);
                            }else {
                                refreshLayout.setEnableLoadmore(true);
                            }
                        } else {
                            refreshLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            onError(null, -1);
                        }
                        // The count goes to the badge of the tab just loaded. A zero count leaves
                        // that badge as it was, so a badge is never hidden here.
                        if (pushedMessagesBean != null && pushedMessagesBean.getUnReadCount() != 0){
                            if (messageType == 1){
                                leftSignCount.setText(String.valueOf(pushedMessagesBean.getUnReadCount()));
                                leftSignCount.setVisibility(View.VISIBLE);
                            }else{
                                rightSignCount.setText(String.valueOf(pushedMessagesBean.getUnReadCount()));
                                rightSignCount.setVisibility(View.VISIBLE);
                            }
                        }
                        // After the first successful load (type 2), this branch switches to type 1
                        // and reloads. The flag is cleared right after that call is issued, so the
                        // second response does not repeat the switch. A failed first load leaves
                        // the flag set, so the next success does the switch.
                        if (firstLoad){
                            messageType = 1;
                            loadMessages(true);
                            firstLoad = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e, int errorCode) {
                        // A failed page is asked for again by the next load-more.
                        if (refresh) {
                            // A failed refresh leaves page at 1, so the next load-more asks for
                            // page 2.
                            refreshLayout.finishRefreshing();
                        } else {
                            page--;
                            refreshLayout.finishLoadmore();
                        }
                    }
                });
    }

    /**
     * Read and cleared only in the success handler of loadMessages.
     */
    boolean firstLoad = true;
    /**
     * Views and the first request already exist from the constructor; this only puts the dialog on
     * screen.
     */
    public void show(){
        dialog.show();
    }

    public interface DismissCallback{
        void onDismissed();
    }

    @Override
    public void onClick(View v) {
        // Each tab restyles both tabs, reports its own event code, sets messageType and reloads
        // page 1 with load-more enabled.
        switch (v.getId()){
            case R.id.frag_centerf_left:
                leftTab.setBackgroundResource(R.mipmap.personal_centerf_left);
                rightTab.setBackgroundResource(R.mipmap.personal_centerf_right_no);
                leftTab.setTextColor(Color.parseColor("#ffffff"));
                rightTab.setTextColor(Color.parseColor("#987b49"));
                messageType = 1;
                AppUtils.reportBuryingPoint("100401");
                refreshLayout.setEnableLoadmore(true);
                loadMessages(true);
                break;
            case R.id.frag_centerf_right:
                AppUtils.reportBuryingPoint("100402");
                refreshLayout.setEnableLoadmore(true);
                rightTab.setBackgroundResource(R.mipmap.personal_centerf_right);
                leftTab.setBackgroundResource(R.mipmap.personal_centerf_left_no);
                rightTab.setTextColor(Color.parseColor("#ffffff"));
                leftTab.setTextColor(Color.parseColor("#987b49"));
                messageType = 2;
                loadMessages(true);
                break;
            default:break;
        }
    }
}
