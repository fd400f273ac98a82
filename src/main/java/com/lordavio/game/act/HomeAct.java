/*
 * Hosts the main screen. onCreate picks a layout by AppConfig.appVersion, binds views and asks for
 * the phone-state permission. Only after the permission is granted are the three tab labels and
 * their fragments built, tab 0 shown, an update check run and event-bus handling started. Tabs
 * switch from label clicks, from a tabIndex query in a new intent and from bus events, all through
 * selectTab. selectTab marks the chosen label, redraws the icons for the current layout and shows
 * the matching fragment through showFragment. tabViews and fragments share one index order: 0
 * game, 1 prize, 2 me.
 */
package com.lordavio.game.act;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavio.game.R;
import com.lordavio.game.act.base.AwardDialogActivity;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.act.fragment.HomeFragment;
import com.lordavio.game.act.fragment.InformationFragment;
import com.lordavio.game.act.fragment.MeFragment;
import com.lordavio.game.act.fragment.ShareFragment;
import com.lordavio.game.bean.TimesBean;
import com.lordavio.game.bean.UpdateInfo;
import com.lordavio.game.dialog.ExitConfirmDialog;
import com.lordavio.game.dialog.UpdateDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.launch.PrizeAnimator;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ToastUtils2;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 程序主页
 */

public class HomeAct extends AwardDialogActivity implements View.OnClickListener {

    @BindView(R.id.tab_game)
    TextView tab_game;
    @BindView(R.id.tab_me)
    TextView tab_me;
    @BindView(R.id.tab_prize)
    TextView tab_prize;

    /**
     * Shown or hidden directly by bus event types 38 and 39, and by the result of refreshRedPoint.
     */
    @BindView(R.id.red_point)
    ImageView red_point;

    private Unbinder unbinder;
    /**
     * initTabs looks these four up by hand, and only for layouts other than appVersion "3"; in
     * that layout they stay null, which is why the "3" branches of selectTab never touch them and
     * initViews null-checks bottomBar.
     */
    ImageView tabGameSelect;
    ImageView tabMeSelect;
    ImageView prizeIcon;
    View bottomBar;

    /**
     * Index of the tab to show after a new intent; onNewIntent resets it to 0 before handleIntent
     * may change it.
     */
    private int currentTab = 0;
    /**
     * Null until the permission callback runs initTabList; until then selectTab returns without
     * doing anything.
     */
    private ArrayList<TextView> tabViews;
    /**
     * showFragment walks keys 0 to size()-1, so the keys must stay contiguous from 0.
     */
    private SparseArray<Fragment> fragments;
    /**
     * Created lazily by startPrizeEffect, which runs only outside the debug channel, so every use
     * in onClick checks for null.
     */
    private PrizeAnimator prizeEffect = null;
    /**
     * True only between onResume and onPause; the handler for bus event type 34 uses it to decide
     * whether to show the toast.
     */
    private boolean resumed = false;

    /**
     * Created on the first back press and reused for later ones.
     */
    private ExitConfirmDialog exitDialog;

    /**
     * The title feature must be requested before setContentView, which must run before
     * initViews binds views from it. AppConfig.appVersion "1" and "3" get their own
     * layouts; any other value gets the default one.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (AppConfig.appVersion.equals("1")) {
            setContentView(R.layout.activity_home_information);
        }else if (AppConfig.appVersion.equals("3")) {
            setContentView(R.layout.activity_auditingtypt_home);
        }else {
            setContentView(R.layout.activity_home);
        }
        //友盟打点
        AppUtils.reportBuryingPoint("1099");
        MobclickAgent.onEvent(this,"start_0001");

        initViews();
    }

    /**
     * Leaves outState empty and skips the superclass call, so a recreated activity receives no
     * saved fragment or view state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存实例状态
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Shows the tab the intent's tabIndex asks for, or the first tab when it asks for none.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Resetting first means a missing or unknown tabIndex falls back to tab 0 rather than to
        // the tab an earlier intent asked for.
        currentTab = 0;
        handleIntent(intent);
        selectTab(currentTab);
        super.onNewIntent(intent);
    }


    /**
     * Maps the query parameter tabIndex "1", "2" or "3" to tab 0, 1 or 2; for example ?tabIndex=2
     * selects the prize tab at index 1. Any other value, a missing parameter or an intent without
     * data leaves currentTab unchanged.
     */
    private void handleIntent(Intent actIntent) {

        if (actIntent == null || actIntent.getData() == null) return;

        Uri uri = actIntent.getData();
        if (uri == null) return;

        String tab = uri.getQueryParameter("tabIndex");
        if ("1".equals(tab)) {
            currentTab = 0;
        } else if ("2".equals(tab)) {
            currentTab = 1;
        } else if ("3".equals(tab)) {
            currentTab = 2;
        }
    }

    /**
     * Each call replaces the whole map, placing the three fragments under keys 0, 1 and 2 in the
     * same order as tabViews.
     */
    private void setFragments(Fragment gameFragment, Fragment wealFragment, Fragment meFragment) {
        fragments = new SparseArray<>();
        fragments.put(0, gameFragment);
        fragments.put(1, wealFragment);
        fragments.put(2, meFragment);
    }

    /**
     * Builds one transaction that shows the fragment at index and hides every other fragment
     * already added. On first selection the fragment is added to R.id.home_fragment, tagged with
     * its class name. Fragments never selected are not added, so each one enters the container
     * only when its tab is first chosen.
     */
    private void showFragment(int index) {
        int key = 0;
        int count = fragments.size();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        while (key < count) {
            if (index == key) {
                if (fragments.get(key).isAdded()) {
                    ft.show(fragments.get(key));
                } else {
                    ft.add(R.id.home_fragment, fragments.get(key), fragments.get(key).getClass().getName()).show(fragments.get(key));
                }
            } else {
                if (fragments.get(key).isAdded()) {
                    ft.hide(fragments.get(key));
                }
            }
            key++;
        }
        // Commits synchronously, so the fragment is attached before selectTab returns; allowing
        // state loss keeps the commit from throwing if it runs after the activity's state has been
        // saved.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * 启动动画
     */
    private void startPrizeEffect() {
        // One animator is kept for prizeIcon and reused on later calls.
        if (prizeEffect == null) {
            prizeEffect = new PrizeAnimator(prizeIcon);
        }
        prizeEffect.startPrizeAnimation();
    }

    private void initTabs() {
        if (!AppConfig.appVersion.equals("3")) {
            tabGameSelect = findViewById(R.id.tab_game_select);
            tabMeSelect = findViewById(R.id.tab_me_select);
            bottomBar = findViewById(R.id.bottom);
            prizeIcon = findViewById(R.id.iv_prize);
        }

        // The rest of setup waits for READ_PHONE_STATE. initPages must come before selectTab(0)
        // because selectTab needs tabViews and fragments. checkUpdate in turn leads to
        // loadCheckAwardList once its request finishes.
        requestPermissions2(new BaseActivity.GrantCallback() {

            @Override
            public void onGranted() {
                initPages();
                selectTab(0);
                checkUpdate();
                loadStartupData();
            }

        }, R.string.pop, Manifest.permission.READ_PHONE_STATE);
    }

    private void initPages() {
        initTabList();
        setupTabPages();
        subscribeEvents();
    }

    /**
     * The list order must match the fragment keys set in setFragments.
     */
    private void initTabList() {
        tabViews = new ArrayList<>();
        tabViews.add(tab_game);
        tabViews.add(tab_prize);
        tabViews.add(tab_me);
    }

    /**
     * The debug channel gets a different prize-tab label and different fragments for tabs 0 and 1;
     * tab 2 is MeFragment in both channels.
     */
    private void setupTabPages() {
        if (AppUtils.isDebugChannel()) {
            tab_prize.setText("分享圈");
            setFragments(new InformationFragment(), new ShareFragment(), new MeFragment());
        } else {
            tab_prize.setText("领奖台");
            setFragments(new HomeFragment(), new WealAct(), new MeFragment());
        }
    }

    /**
     * Events are delivered on the main thread because the handlers touch views. The subscription
     * ends when the activity is destroyed.
     */
    private void subscribeEvents() {
        RxBus.getInstance()
                .toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JDDEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<JDDEvent>() {
                    @Override
                    public void call(JDDEvent event) {
                        // Only one branch runs per event; event types that match no branch are
                        // ignored.
                        if (event.getType() == 29) {
                            loadCheckAwardList(true);
                        } else if (event.getType() == 28) {
                            checkNewUser();
                        } else if (event.getType() == 32) {
                            selectTab(1);
                        } else if (event.getType() == 34) {
                            // The toast is shown only while the activity is resumed, so events
                            // that arrive while it is in the background show nothing.
                            if (resumed) {
                                ToastUtils2.getInstance().show(5000);
                            }
                        } else if (event.getType() == 17 || event.getType() == 1 || event.getType() == 23) {
                            loadStartupData();
                        }else if(event.getType() == 38){
                            red_point.setVisibility(View.VISIBLE);
                        }else if(event.getType() == 39){
                            red_point.setVisibility(View.GONE);
                        }else if (event.getType() == 7) {
                            // The red-point refresh request is made only outside the debug
                            // channel.
                            if(!AppUtils.isDebugChannel())
                                refreshRedPoint();
                        }
                    }
                });

    }

    private void checkUpdate() {

        JDDApiService apiService = ServiceFactory.getInstance().createService(JDDApiService.class);
        apiService.checkVersionUpdate()
                .compose(RxUtils.defaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new HttpResultSubscriber<UpdateInfo>() {
                    @Override
                    public void onSuccess(UpdateInfo updateInfo) {
                        // With a non-null result whose force value is not 9, the award-list check
                        // waits until the update dialog is dismissed. With a null result or a
                        // force of 9, it runs at once.
                        if (updateInfo != null && 9 != updateInfo.getForce()) {
                            UpdateDialog updateDialog = new UpdateDialog(activityContext, updateInfo);
                            updateDialog.show();
                            // The listener is attached after show(), and the award check runs from
                            // it only once the dialog is dismissed.
                            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    loadCheckAwardList(false);
                                }
                            });
                        } else {
                            loadCheckAwardList(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        // A failed update request still runs the award check, so the check happens
                        // whichever way the request ends.
                        loadCheckAwardList(false);
                    }
                });
    }

    private void loadStartupData() {

        if (AppUtils.isDebugChannel()) return;
    }

    /**
     * For the chosen index, sets the three labels' top drawables for the current layout, marks
     * that label selected and shows its fragment; every other label is unselected. Selecting index
     * 1 or 2 also reports a burying point each time. An index outside 0..2 unselects all labels
     * and shows no fragment.
     */
    public void selectTab(int tabIndex) {
        if (tabViews == null) return; // 授权前还没有标签页
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabIndex == i) {
                // In the "3" layout each tab swaps between selected and unselected drawables. In
                // other layouts the game and me tabs use separate indicator views instead, and the
                // selected label's drawable is cleared.
                if (i == 0) {
                    if (AppConfig.appVersion.equals("3")) {
                        tab_game.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_game_unselected_yes, 0, 0);
                        tab_prize.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.auditingtypt_game_share, 0, 0);
                        tab_me.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.auditingtypt_game_info, 0, 0);
                    } else {
                        tab_me.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_me_unselected, 0, 0);
                        tab_game.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tabGameSelect.setVisibility(View.VISIBLE);
                        tabMeSelect.setVisibility(View.INVISIBLE);
                    }
                } else if (i == 1) {
                    //打点
                    AppUtils.reportBuryingPoint("1010");
                    if (AppConfig.appVersion.equals("3")) {
                        tab_game.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.auditingtypt_game_bg, 0, 0);
                        tab_prize.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.auditingtypt_game_bg_yes, 0, 0);
                        tab_me.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.auditingtypt_game_info, 0, 0);
                    } else {
                        tab_me.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_me_unselected, 0, 0);
                        tab_game.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_game_unselected, 0, 0);
                        tabGameSelect.setVisibility(View.INVISIBLE);
                        tabMeSelect.setVisibility(View.INVISIBLE);
                    }
                } else if (i == 2) {
                    AppUtils.reportBuryingPoint("1011");
                    if (AppConfig.appVersion.equals("3")) {
                        tab_game.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.auditingtypt_game_bg, 0, 0);
                        tab_prize.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.auditingtypt_game_share, 0, 0);
                        tab_me.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.auditingtypt_game_share_yes, 0, 0);
                    } else {
                        tab_me.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tab_game.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab_game_unselected, 0, 0);
                        tabGameSelect.setVisibility(View.INVISIBLE);
                        tabMeSelect.setVisibility(View.VISIBLE);
                    }
                }
                tabViews.get(i).setSelected(true);
                // Runs once per call, for the matching index only, since the outer check matches a
                // single i.
                showFragment(tabIndex);
            } else {
                tabViews.get(i).setSelected(false);
            }
        }
    }

    protected void initViews() {
        // Binding must come first, because initTabs and the listener calls below use the bound tab
        // fields.
        unbinder = ButterKnife.bind(HomeAct.this);
        initTabs();
        tab_game.setOnClickListener(this);
        tab_prize.setOnClickListener(this);
        tab_me.setOnClickListener(this);
        // bottomBar is null in the "3" layout, so it gets a listener only in the other layouts.
        if (bottomBar != null) bottomBar.setOnClickListener(this);

        // While tabViews is still null this call does nothing; the permission callback selects tab
        // 0 again once the pages exist.
        selectTab(0);
        // Outside the debug channel the prize animation starts here; in the debug channel
        // prizeEffect stays null.
        if (!AppUtils.isDebugChannel())
            startPrizeEffect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press that handleBackKey consumes never reaches the superclass, so the default
        // back handling does not run.
        if (handleBackKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //处理应用程序的返回按键事件
    public boolean handleBackKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {

                if (!AppUtils.isDebugChannel()) {
                    if (null == exitDialog) {
                        // The listener reads the exitDialog field, which has already been assigned
                        // by the time any click can arrive.
                        exitDialog = new ExitConfirmDialog(HomeAct.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissing before finish keeps the dialog window from staying
                                // open while the activity finishes.
                                exitDialog.dismiss();
                                finish();
                            }
                        });
                    }

                    exitDialog.showDialog();

                } else {
                    finish();
                }

                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null if initViews never ran; unbinding sets the four bound view fields back
        // to null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 是否可以开始预警红点
     */
    public void refreshRedPoint() {
        // Parses quoitsTimes as an integer: "3" shows the red point and "0" hides it. Request
        // errors are ignored, leaving the red point as it was.
        JDDApiService apiService = ServiceFactory.getInstance().createService(JDDApiService.class);
        apiService.getTimes()
                .compose(RxUtils.defaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new HttpResultSubscriber<TimesBean>() {
                    @Override
                    public void onSuccess(TimesBean timesBean) {
                        if (Integer.parseInt(timesBean.getQuoitsTimes()) > 0)
                            red_point.setVisibility(View.VISIBLE);
                        else
                            red_point.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Choosing the prize tab stops the animation before switching, while the game and me tabs
        // restart it after switching. bottomBar also reports here but falls to default, so
        // clicking it does nothing.
        switch (v.getId()) {
            case R.id.tab_game: {
                selectTab(0);
                if (prizeEffect != null) {
                    prizeEffect.startPrizeAnimation();
                }
                break;
            }
            case R.id.tab_prize: {
                if (prizeEffect != null) {
                    prizeEffect.stopPrizeAnimation();
                }
                selectTab(1);
                break;
            }
            case R.id.tab_me: {
                selectTab(2);
                if (prizeEffect != null) {
                    prizeEffect.startPrizeAnimation();
                }
                break;
            }

            default: break;
        }
    }
}
