/*
 * Chains reward-related network calls into dialogs. A sign-in check leads to a lottery-status
 * check and a slot-machine dialog, or else goes through a new-user check and a received check to a
 * new-user sign-in dialog. The new-user branch's failure, refusal and dismissal paths end in
 * onAwardFlowFinished, which may fetch and show an app-open dialog. Each request is bound to the
 * activity lifecycle, and its onSuccess simply forwards to handleResult. Only HomeAct and JddH5Act
 * instances register a receiver that restarts the chain when a sign broadcast arrives.
 */
package com.lordavio.game.act.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lordavio.game.act.HomeAct;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.bean.CheckawardBean;
import com.lordavio.game.bean.DialogDataRes;
import com.lordavio.game.bean.Lotterybean;
import com.lordavio.game.bean.NewuserawardlogBean;
import com.lordavio.game.dialog.AdNoticeDialog;
import com.lordavio.game.dialog.OpenAppDialog;
import com.lordavio.game.dialog.SignDialog;
import com.lordavio.game.dialog.TigerDialog;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;

import java.util.List;

/**
 * 奖励的展示
 */
public class AwardDialogActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance of this class and its subclasses; it holds the
     * time of the last loadCheckAwardList call that passed the login check and drives the
     * one-second throttle.
     */
    private static long lastCheckTime;
    /**
     * Built on first need and then reused, so later new-user results rebind the same SignDialog.
     */
    private SignDialog newUserDialog;
    OpenAppDialog openAppDialog;
    /**
     * Stays null unless onCreate registered it; onDestroy relies on that null to skip
     * unregistering.
     */
    private SignReceiver signReceiver;
    /**
     * Set to !check by loadCheckAwardList and read only by onAwardFlowFinished; it is false before
     * the first call, so the app-open dialog stays off until then.
     */
    private boolean allowOpenDialog = false;

    /**
     * Last step of the chain, reached through onAwardFlowFinished; it fetches one dialog
     * description and picks how to present it.
     */
    private void loadOpenAppDialog() {
        // Runs only for a logged-in user outside the debug channel. Request errors are ignored.
        if (AppUtils.isLoggedIn() && !AppUtils.isDebugChannel()) {
            ServiceFactory.getInstance().createService(JDDApiService.class)
                    .getOpenAppDialogData()
                    .compose(RxUtils.defaultSchedulers())
                    .compose(AwardDialogActivity.this.bindToLifecycle())
                    .subscribe(new HttpResultSubscriber<DialogDataRes>() {
                        public void handleResult(DialogDataRes o) {
                            if (o != null) {
                                // Type 9 shows the remark as a notice, and leaving it with back
                                // also finishes this activity.
                                if (o.getType() == 9) {
                                    AdNoticeDialog dialog = new AdNoticeDialog(AwardDialogActivity.this.activityContext);
                                    dialog.setListener(new BaseDialog.OnBackListener() {
                                        @Override
                                        public void onBack() {
                                            dialog.dismiss();
                                            AwardDialogActivity.this.finish();
                                        }
                                    });
                                    dialog.showText(o.getRemark());
                                } else {
                                    String url = o.getUrl();
                                    // Only a url that starts with weguessing and also contains
                                    // feedback or luckpan goes through handleJumpAction; an empty
                                    // url or any other one falls to OpenAppDialog.
                                    if (!TextUtils.isEmpty(url) && url.startsWith("weguessing") && (url.contains("feedback") || url.contains("luckpan")))
                                        AppUtils.handleJumpAction(AwardDialogActivity.this, o.getUrl(), o.getUrlType());
                                    else {
                                        if (openAppDialog == null)
                                            openAppDialog = new OpenAppDialog(AwardDialogActivity.this);
                                        openAppDialog.showData(o);
                                    }
                                }
                            }
                        }

                        // Failures are dropped, so no dialog appears and nothing further runs.
                        @Override
                        public void onError(Throwable e, int code) {

                        }

                        @Override
                        public void onSuccess(DialogDataRes result) {
                            handleResult(result);
                        }
                    });
        }
    }

    /**
     * 老虎机
     */
    protected void showLotteryDialog(final CheckawardBean result, final String type) {
        // Fetches the prize list and hands it, with the sign-in result and the lottery type, to a
        // new TigerDialog; only a failed fetch falls through to checkNewUser.
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .getLotteryawardlist()
                .compose(RxUtils.defaultSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new HttpResultSubscriber<List<Lotterybean>>() {
                    public void handleResult(List<Lotterybean> lotteries) {
                        TigerDialog dialog = new TigerDialog(AwardDialogActivity.this);
                        dialog.bindData(result, lotteries, type);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        checkNewUser();
                    }

                    @Override
                    public void onSuccess(List<Lotterybean> listResponseResponse) {
                        handleResult(listResponseResponse);
                    }
                });
    }

    /**
     * Second step after loadCheckAwardList: it asks whether a lottery applies and passes the
     * returned type string on. A null sign-in result skips the lottery and goes to the new-user
     * check.
     */
    protected void checkLotteryStatus(final CheckawardBean result, final boolean checkNew) {
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .islottery()
                .compose(RxUtils.defaultSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    public void handleResult(String type) {
                        if (result != null) {
                            showLotteryDialog(result, type);
                        } else {
                            checkNewUser();
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        // On failure with a sign-in result and checkNew true, the dialog still
                        // opens with the type forced to "false"; otherwise, including every
                        // failure in a broadcast-started run where checkNew is false, the chain
                        // moves to checkNewUser.
                        if (result != null && checkNew)
                            showLotteryDialog(result, "false");
                        else
                            checkNewUser();
                    }

                    @Override
                    public void onSuccess(String stringResponseResponse) {
                        handleResult(stringResponseResponse);
                    }
                });
    }

    /**
     * 新用户签到首页
     */
    protected void loadNewUserAward(final String isReceive) {
        // Last step of the new-user branch: it binds the award log to the SignDialog and continues
        // to onAwardFlowFinished once the dialog reports its dismissal.
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .getNewuserawardlog()
                                .compose(RxUtils.defaultSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new HttpResultSubscriber<NewuserawardlogBean>() {
                    public void handleResult(NewuserawardlogBean bean) {
                        // A null bean is routed through onError with a null throwable and code -1,
                        // which ends the chain the same way a failed request does.
                        if (bean != null) {
                            // If the bean is present but the user is logged out or appVersion is
                            // "1", nothing is shown and onAwardFlowFinished is not reached.
                            if (AppUtils.isLoggedIn() && !AppConfig.appVersion.equals("1")) {
                                if (newUserDialog == null)
                                    newUserDialog = new SignDialog(AwardDialogActivity.this);
                                newUserDialog.bindSignData(AwardDialogActivity.this, bean, new SignDialog.SignDismissListener() {
                                    @Override
                                    public void onDismissed() {
                                        onAwardFlowFinished();
                                    }
                                }, isReceive);
                            }
                        } else
                            onError(null, -1);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        onAwardFlowFinished();
                    }

                    @Override
                    public void onSuccess(NewuserawardlogBean newuserawardlogBeanResponse) {
                        handleResult(newuserawardlogBeanResponse);
                    }
                });
    }

    /**
     * 签到（是否有弹框）
     */
    protected void loadCheckAwardList(final boolean check) {
        // Requires login and an appVersion other than "1"; otherwise the call does nothing, not
        // even update allowOpenDialog.
        if (AppUtils.isLoggedIn() && !AppConfig.appVersion.equals("1")) {
            // A plain check (true) keeps the final app-open dialog off; the receiver passes false,
            // which turns it on.
            this.allowOpenDialog = !check;
            long curTime = System.currentTimeMillis();
            // Throttle: a call within 1000 ms of the previous one sends no request. Because
            // lastCheckTime is updated even on a skipped call, calls at 0, 600 and 1200 ms send
            // only the first request, since 1200 - 600 = 600 is still under 1000.
            if (curTime - lastCheckTime >= 1 * 1000)
                ServiceFactory.getInstance().createService(JDDApiService.class)
                        .getCheckawardlist()
                        .compose(RxUtils.defaultSchedulers())
                        .compose(this.bindToLifecycle())
                        .subscribe(new HttpResultSubscriber<CheckawardBean>() {
                            public void handleResult(CheckawardBean bean) {
                                checkLotteryStatus(bean, check);
                            }

                            @Override
                            public void onError(Throwable e, int code) {
                                checkNewUser(); //检查新手签到
                            }

                            @Override
                            public void onSuccess(CheckawardBean checkawardBeanResponse) {
                                handleResult(checkawardBeanResponse);
                            }
                        });
            lastCheckTime = curTime;
        }
    }

    /**
     * Empty hook run by SignReceiver before the award check restarts; subclasses can override it.
     */
    public void onSignReceived() {
    }

    /**
     * 检查是否为新用户
     */
    protected void checkNewUser() {
        // Start of the new-user branch, reached when the sign-in, lottery-status or prize-list
        // request fails, or when there is no sign-in result.
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .isnewuser()
                .compose(RxUtils.defaultSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    public void handleResult(String s) {
                        // Only the exact string "true" continues to the receive check; any other
                        // value, or none, ends the chain.
                        if ("true".equals(s)) {
                            checkAwardReceive();
                        } else {
                            onAwardFlowFinished();
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        onAwardFlowFinished();
                    }

                    @Override
                    public void onSuccess(String s) {
                        handleResult(s);
                    }
                });
    }

    /**
     * 判断用户是否已领取新手奖励
     */
    protected void checkAwardReceive() {
        // Asks whether the new-user award was already taken. Only "0" with a logged-in user and
        // appVersion exactly "0" leads to loadNewUserAward, which receives that same "0"; any
        // other result, and any failure, ends at onAwardFlowFinished.
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .getIsreceive()
                .compose(RxUtils.defaultSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {

                    public void handleResult(String isReceive) {
                        if (AppUtils.isLoggedIn() && AppConfig.appVersion.equals("0") && "0".equals(isReceive)) {
                            loadNewUserAward(isReceive);
                        } else {
                            onAwardFlowFinished();
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        onAwardFlowFinished();
                    }

                    @Override
                    public void onSuccess(String s) {
                        handleResult(s);
                    }
                });
    }

    /**
     * 对话框展示流程
     */
    public void onAwardFlowFinished() {
        // It only proceeds when the most recent loadCheckAwardList call set allowOpenDialog.
        if (this.allowOpenDialog)
            this.loadOpenAppDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only these two subclasses listen for the sign broadcast. For an ordered broadcast,
        // JddH5Act at priority 1000 receives it before HomeAct at 500, and abortBroadcast in
        // SignReceiver then keeps it from reaching HomeAct.
        if (this instanceof HomeAct || this instanceof JddH5Act) {
            IntentFilter signFilter = new IntentFilter();
            if (this instanceof JddH5Act)
                signFilter.setPriority(1000);
            else
                signFilter.setPriority(500);
            signFilter.addAction("app.weguessing.sign");
            signReceiver = new SignReceiver();
            this.registerReceiver(signReceiver, signFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that was never registered, hence the null
        // check.
        if (signReceiver != null)
            this.unregisterReceiver(signReceiver);
    }

    /**
     * As an inner class it acts on the activity that registered it: it runs the hook, restarts the
     * chain with check false so the app-open dialog is allowed at the end, then aborts the
     * broadcast.
     */
    class SignReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onSignReceived();
            loadCheckAwardList(false);
            abortBroadcast();
        }
    }
}
