/*
 * Builds an information screen with a banner carousel above a five-tab pager of
 * InformationListFragment pages. initView picks the layout and title from AppConfig.appVersion,
 * starts the banner and user-info requests, and binds the tabs. initListener, which the base class
 * runs after initView, subscribes to RxBus so a later event can reload user info. The banner reply
 * fills infoList with a banner entry and an item entry and shows or hides the carousel. The
 * user-info reply is stored, together with the saved access token, through UserDataStore.
 */
package com.lordavio.game.act.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordavio.game.R;
import com.lordavio.game.bean.Banner;
import com.lordavio.game.bean.FragInformationData;
import com.lordavio.game.bean.HomeItemData;
import com.lordavio.game.bean.UserPersonalBean;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.view.ImageCycleView;
import com.lordavio.game.view.MyTabView;
import com.lordavio.game.view.PrecontractData;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InformationFragment extends BaseFragment {

    private ViewPager viewPager;
    private MyTabView tabView;
    /**
     * One list page per tab, in the same order as tabTitles.
     */
    private ArrayList<Fragment> fragments;
    private ImageCycleView bannerView;  // 轮播条广告
    private LinearLayout iconLayout;

    /**
     * Filled by the banner reply: a banner entry, then an item entry.
     */
    private List<FragInformationData> infoList = new ArrayList<FragInformationData>();  // 列表数据

    private String[] tabTitles = new String[]{
            "最新", "独家", "攻略", "评测", "收藏"
    };
    private TextView titleView;

    private void reloadData() {
        // Cleared first, so a reload starts from an empty list instead of adding to the previous
        // entries.
        infoList.clear();
        loadBanners();
    }

    private void loadBanners() {
        ServiceFactory.getInstance().createService(JDDApiService.class)
                .getInfomationBannerInfo()
                .compose(RxUtils.defaultSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new HttpResultSubscriber<List<Banner>>() {

                    public void handleBanners(List<Banner> banners) {
                        HomeItemData homeItemData = new HomeItemData();
                        // A copy of the reply; it stays empty when the reply is null or has no
                        // banners.
                        ArrayList<Banner> bannerList = new ArrayList<Banner>();
                        if (banners != null && banners.size() > 0) {
                            bannerList.addAll(banners);
                        }
                        homeItemData.setBanners(bannerList);
                        FragInformationData infomationData = new FragInformationData();
                        infomationData.setHomeItemData(homeItemData);
                        infomationData.setType(FragInformationData.INFORMATION);
                        infoList.add(infomationData);
                        // With no banners the carousel is hidden; otherwise it is built from the
                        // list and shown.
                        if (homeItemData == null || homeItemData.getBanners() == null || homeItemData.getBanners().size() <= 0) {
                            bannerView.setVisibility(View.GONE);
                        } else {
                            ImageCycleView.ImageCycleViewListener imageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
                                @Override
                                public void displayImage(String imageURL, final ImageView imageView) {
                                    // Loads the URL as a bitmap, caching the source image on disk,
                                    // with the same fallback image as placeholder and on error,
                                    // and puts the result into the ImageView the carousel
                                    // supplies.
                                    Glide.with(InformationFragment.this.getActivity())
                                            .load(imageURL).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .placeholder(R.mipmap.tacitly_approve)
                                            .error(R.mipmap.tacitly_approve)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                                    imageView.setImageBitmap(resource);
                                                }
                                            });
                                }

                                @Override
                                public void onImageClick(int position, View imageView) {
                                    // Looks up the clicked banner by position in the same list the
                                    // carousel was built from, then hands its URL and URL type to
                                    // the jump helper.
                                    Banner banner = homeItemData.getBanners().get(position);
                                    AppUtils.handleJumpAction(InformationFragment.this.getActivity(), banner.getUrl(), banner.getUrlType());
                                }
                            };
                            PrecontractData precontractData = new PrecontractData();
                            precontractData.initCarsuelView(precontractData.getDesc(homeItemData.getBanners()), precontractData.getUrl(homeItemData.getBanners()), bannerView, imageCycleViewListener);
                            bannerView.setVisibility(View.VISIBLE);
                        }

                    // Added after the banner entry on every successful reply, so infoList then
                    // holds two entries in this order.
                    FragInformationData informationData = new FragInformationData();
                    informationData.setType(FragInformationData.INFORMATION_ITEM);
                    infoList.add(informationData);
                    }

                    /** 加载失败 */
                    @Override
                    public void onError(Throwable e, int code) {
                    }

                    @Override
                    public void onSuccess(List<Banner> data) {
                        handleBanners(data);
                    }
                });
    }


    private void loadUserInfo(){
        // User info is fetched from the separate uicApiUrl base address.
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .getUserPersonalInfo()
                .compose(RxUtils.defaultSchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new HttpResultSubscriber<UserPersonalBean>() {
                    public void handleUser(UserPersonalBean data) {
                        if(data != null) {
                            // The reply is saved together with the stored accessToken value, or an
                            // empty string when none is stored.
                            data.setUserToken(ToastManager.getInstance().getString("accessToken", ""));
                            UserDataStore.getInstance().saveUser(data);
                        }
                    }
                    @Override
                    public void onError(Throwable e, int code) {
                    }

                    @Override
                    public void onSuccess(UserPersonalBean data) {
                        handleUser(data);
                    }
                });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Version "3" uses an alternate layout; both layouts must contain every id looked up
        // below.
        if(AppConfig.appVersion.equals("3")){
            setContentView(R.layout.fragment_new_information_wg012);
        }else {
            setContentView(R.layout.fragment_new_information);
        }
        tabView = findViewById(R.id.frag_colorful_tb);
        viewPager = findViewById(R.id.frag_srore_vp_item);
        iconLayout = findViewById(R.id.frag_ic_ll);
        // The back button is hidden on this screen.
        findViewById(R.id.iv_back_rl).setVisibility(View.GONE);
        titleView = findViewById(R.id.tv_activity_title);
        LinearLayout headBg = findViewById(R.id.act_head_bg);
        bannerView = findViewById(R.id.imageCycle);
        // The same version check picks the title text and, for version 3, a different header
        // background.
        if(AppConfig.appVersion.equals("3")){
            titleView.setText("赚钱小游戏");
            headBg.setBackgroundResource(R.color.dot_dark_screen3);
        }else{
            titleView.setText("微竞猜");
        }
        // Both requests are sent while the views are being built; neither reports an error to the
        // user, since their onError methods are empty.
        reloadData();
        loadUserInfo();
        fragments = new ArrayList<>();
        // Tag ids pair with tabTitles by index, so the fifth tab uses "9" rather than "4".
        fragments.add(new InformationListFragment().setTagId("0"));
        fragments.add(new InformationListFragment().setTagId("1"));
        fragments.add(new InformationListFragment().setTagId("2"));
        fragments.add(new InformationListFragment().setTagId("3"));
        fragments.add(new InformationListFragment().setTagId("9"));

        tabView.setViewPager(viewPager, tabTitles, getActivity(), fragments);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        RxBus.getInstance().toObservable(JDDEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle()).subscribe(new Action1<JDDEvent>() {
            @Override
            public void call(JDDEvent jddEvent) {
                // Only event type 4 reloads user info, and only while logged in.
                if (jddEvent.getType() == 4) {
                    if(AppUtils.isLoggedIn()){
                        loadUserInfo();
                    }
                }
            }
        });
    }
}
