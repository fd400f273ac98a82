/*
 * Shows a web page in the Tencent SDK WebView, with a native comment list, comment box, praise
 * button and share menu beneath it for one item, whose id comes from the "id" intent extra
 * (default 0). onCreate reads the page url, sets up the header, the WebView, the comment
 * RecyclerView and the event subscription, then starts the page load and the item-detail request.
 * The comment list is first fetched when page progress reaches 100, and again on load-more, on a
 * sort toggle or after a comment is sent; the page and orderType fields carry the paging state
 * shared by these calls. The item-detail response fills shareTitle, shareContent and shareLogoUrl,
 * which the share listener reads later, and sets the praise button's look. Several branches pick
 * their behaviour from substrings of url, such as "article", "shopping" or "earnings".
 */
package com.lordavio.game.act;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseH5Activity;
import com.lordavio.game.adapter.CommentAdapter;
import com.lordavio.game.bean.CommentListDetailsBean;
import com.lordavio.game.bean.CommentListDetailsInfo;
import com.lordavio.game.bean.CoterieDetailInfo;
import com.lordavio.game.bean.PraiseInfo;
import com.lordavio.game.bean.SendCommentInfo;
import com.lordavio.game.dialog.ShareDialog;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.share.QqShare;
import com.lordavio.game.share.ShareListener;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.NetworkUtils;
import com.lordavio.game.utils.WechatShare;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.utils.ToastUtils;
import com.lordavio.game.view.ContainsEmojiEditText;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.Tencent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AllNeDetailsH5Act extends BaseH5Activity {
    /**
     * Intent extra key for the page address; onCreate reads it and appends the channel query
     * before loading.
     */
    public static String EXTRA_WEB_URL = "WEB_URL";
    @BindView(R.id.all_ne_h5)
    WebView mWebView;
    @BindView(R.id.all_mes_help_details_rl)
    RecyclerView all_mes_help_details_rl;
    @BindView(R.id.all_mes_help_details_data)
    TextView all_mes_help_details_data;
    @BindView(R.id.all_mes_help_details_type_ll)
    LinearLayout all_mes_help_details_type_ll;
    @BindView(R.id.all_mes_help_details_tr)
    TwinklingRefreshLayout all_mes_help_details_tr;
    @BindView(R.id.all_mes_help_details_type)
    TextView all_mes_help_details_type;
    @BindView(R.id.all_mes_help_details_type_iv)
    ImageView all_mes_help_details_type_iv;
    @BindView(R.id.all_mes_help_details_chat_rl)
    LinearLayout all_mes_help_details_chat_rl;
    @BindView(R.id.all_mes_help_details_chat_context)
    ContainsEmojiEditText all_mes_help_details_chat_context;
    @BindView(R.id.all_mes_help_details_help_ll)
    LinearLayout all_mes_help_details_help_ll;
    @BindView(R.id.all_mes_help_details_help_text)
    TextView all_mes_help_details_help_text;
    @BindView(R.id.all_mes_help_details_help_iv)
    ImageView all_mes_help_details_help_iv;
    @BindView(R.id.all_mes_help_details_send)
    TextView all_mes_help_details_send;
    @BindView(R.id.shop_network_failure)
    LinearLayout shop_network_failure;
    @BindView(R.id.disconnect_network)
    LinearLayout disconnect_network;
    @BindView(R.id.iv_head_right)
    ImageView ivHeadRight;
    @BindView(R.id.iv_iv_back)
    ImageView ivIvBack;
    @BindView(R.id.tv_activity_title)
    TextView tvActivityTitle;
    @BindView(R.id.act_head_bg)
    View head_view;
    private ProgressBar progressBar;
    /**
     * Extra HTTP headers sent with the first loadUrl call; holds only an Authorization entry set
     * to AppConfig.channelId.
     */
    private Map<String, String> headers;
    /**
     * Registered with the page as the JavaScript object "NativeCall"; subscribeEvents forwards
     * order results to it.
     */
    private NativeCallBridge jsBridge;
    private CommentAdapter commentAdapter;
    /**
     * Set in onCreate to the intent url plus "?channel=" and the channel id, and read by the
     * share, back, header and event code through contains checks.
     */
    private String url = "";
    /**
     * One-based comment page; load-more increments it before fetching, and a failed fetch steps it
     * back so the same page is tried again.
     */
    private int page = 1;
    /**
     * Comment sort key sent to the server; starts at "2" and the sort button toggles it between
     * "1" and "2".
     */
    private String orderType = "2";
    private ShareDialog shareDialog;
    private String shareTitle;
    private String shareContent;
    private String shareLogoUrl;
    private LinearLayout rootLayout;
    /**
     * Header title override; while empty, onPageFinished shows the page's own title instead.
     * onReceivedError sets it, so later page finishes keep showing the error title.
     */
    private String pageTitle = "";
    /**
     * Runs the 200 ms delayed close in onBackPressed on the thread that created the activity.
     */
    private Handler handler = new Handler();

    /**
     * Handles taps in ShareDialog; each branch reads url, shareTitle and shareContent, which stay
     * null until loadCoterieDetail succeeds.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // WechatShare singleton built from the application context; it builds and sends the
            // two WeChat-style shares below.
            WechatShare screenshotSettings = WechatShare.getInstance(JDDApplication.mApp);

            switch (view.getId()) {
                /* 微信分享 */
                case R.id.weixshare_ll:
                    // Only shares and closes the dialog when WechatShare reports the app
                    // installed; otherwise the tap just returns and the dialog stays open.
                    if (WechatShare.isWechatInstalled(AllNeDetailsH5Act.this)) {
                        String url = AllNeDetailsH5Act.this.url;
                        String title = AllNeDetailsH5Act.this.shareTitle;
                        String description = AllNeDetailsH5Act.this.shareContent;
                        WechatShare.ShareMessage shareMessage = screenshotSettings.buildShareMessage(title, description,
                                url, R.mipmap.small_logo);

                        // The second argument picks the share target; this branch passes 0 and the
                        // next passes 1, both with the small_logo resource as thumbnail.
                        screenshotSettings.share(shareMessage, 0);
                        shareDialog.dismiss();
                    }
                    {
                        // Leaves the listener whether or not the share ran, so control never falls
                        // into the next case.
                        return;
                    }

                /* 朋友圈分享 */
                case R.id.weixshare_circle_ll:
                    if (WechatShare.isWechatInstalled(AllNeDetailsH5Act.this)) {
                        String url = AllNeDetailsH5Act.this.url;
                        String title = AllNeDetailsH5Act.this.shareTitle;
                        String description = AllNeDetailsH5Act.this.shareContent;
                        WechatShare.ShareMessage shareMessage = screenshotSettings.buildShareMessage(title, description,
                                url, R.mipmap.small_logo);
                        screenshotSettings.share(shareMessage, 1);
                        shareDialog.dismiss();
                    }
                    {
                        return;
                    }

                /* QQ分享 */
                case R.id.qqshare_ll:
                    // QQ share through a new QqShare each time; the first argument is false here
                    // and true in the next case, which is the only difference between the two
                    // branches.
                    new QqShare(AllNeDetailsH5Act.this).shareLink(false, shareTitle, shareContent, url, shareLogoUrl);
                    shareDialog.dismiss();
                    {
                        return;
                    }

                // Same share as above with the flag set to true; shareLogoUrl is the image address
                // from the item details.
                case R.id.qqsharecircle_ll:
                    new QqShare(AllNeDetailsH5Act.this).shareLink(true, shareTitle, shareContent, url, shareLogoUrl);
                    shareDialog.dismiss();
                    return;

                default:


            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修复webview 的 winManager Leaked问题
        WindowManager winManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Puts the application's WindowManager into the WebView's static config callback through
        // applyWindowManagerFix; onDestroy clears it with null.
        applyWindowManagerFix(winManager);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); //键盘顶走页面
        setContentView(R.layout.all_ne_details_h5_act);
        ButterKnife.bind(this);

        headers = new HashMap<>();

        headers.put("Authorization", AppConfig.channelId);


        // Read before updateHeader, so the header checks see the bare intent url; the channel
        // query is appended only after that call.
        url = getIntent().getStringExtra(EXTRA_WEB_URL);
        rootLayout = findViewById(R.id.jdd_h5_root);
        updateHeader();
        url += "?channel="+ AppConfig.channelId;
        final WebSettings webSettings = mWebView.getSettings();
        progressBar = findViewById(R.id.progress);
        String ua = webSettings.getUserAgentString();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Appends a fixed marker to the default user-agent so page scripts can tell they run
        // inside this app.
        webSettings.setUserAgentString(ua + "；LKCZ/Android");
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mode 0 is passed to setMixedContentMode; the call only exists on Lollipop and later,
            // hence the version guard.
            webSettings.setMixedContentMode(0);
        }

        // Page lifecycle hooks: the finish handler sets the title, the error handler swaps in a
        // failure panel, and the URL hook routes non-web schemes to other apps.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // Empty pageTitle means no override, so the document title from the finished page
                // is shown.
                if (pageTitle == "") {
                    String title = webView.getTitle();
                    tvActivityTitle.setText(title);

                } else {
                    tvActivityTitle.setText(pageTitle);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the native header again and hides the WebView; the network check decides
                // which panel appears, the server-failure one when a connection exists, the
                // disconnected one when none.
                head_view.setVisibility(View.VISIBLE);
                pageTitle = "网络异常";
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    shop_network_failure.setVisibility(View.VISIBLE);
                    disconnect_network.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                } else {
                    shop_network_failure.setVisibility(View.GONE);
                    disconnect_network.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancels every TLS error, so a page with a certificate problem does not load.
                sslErrorHandler.cancel();
            }

            // Returning false lets the WebView load the link itself; returning true means the app
            // has handled it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                boolean isOpen = false;
                // http and https stay in the WebView; any other scheme, such as a payment app
                // link, goes through the else branch.
                if (urlStr.startsWith("http:") ||
                        urlStr.startsWith("https:")) {
                    isOpen = false;
                } else {
                    try {
                        // Opens the scheme with ACTION_VIEW only if isAlipayInstalled resolves its
                        // probe intent; otherwise a toast is shown and the back logic runs, which
                        // may leave the screen.
                        if (isAlipayInstalled()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(urlStr));
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(AllNeDetailsH5Act.this, "手机未安装支付宝");
                            AllNeDetailsH5Act.this.onBackPressed();
                        }

                    } catch (Exception ignored) {

                    }
                    // Non-web links always return true, even when startActivity threw and the
                    // exception was ignored, so the WebView never tries to load them.
                    isOpen = true;
                }
                return isOpen;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides and comments load with the current page and orderType; this
                // runs on every full load, including reloads and back navigation.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    loadCommentList(String.valueOf(getIntent().getIntExtra("id", 0)), orderType);
                    all_mes_help_details_rl.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        jsBridge = new NativeCallBridge();
        // Exposes jsBridge to page scripts under the name "NativeCall"; page code reaches native
        // methods through that name.
        mWebView.addJavascriptInterface(jsBridge, "NativeCall");
        // Headers go only with this first request; later reload calls do not pass them.
        mWebView.loadUrl(url,headers);

        mWebView.setBackgroundColor(Color.TRANSPARENT);
        //评论列表
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        commentAdapter = new CommentAdapter(this);
        all_mes_help_details_rl.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        all_mes_help_details_rl.setAdapter(commentAdapter);

        // Loads the praise state and share texts in parallel with the page; the intent id is
        // reused by every comment and praise call.
        loadCoterieDetail(getIntent().getIntExtra("id", 0));
        // Pull-to-refresh is off, so only load-more fires; onRefresh stays empty.
        all_mes_help_details_tr.setEnableRefresh(false);
        all_mes_help_details_tr.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Waits one second, then asks for the next page; finishLoadmore runs right after
                // the request starts, not when it completes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after page 1 is shown, this makes page 2, and onSuccess appends
                        // it; if the request fails, onError brings page back to 1.
                        page++;
                        loadCommentList(String.valueOf(getIntent().getIntExtra("id", 0)), orderType);
                        all_mes_help_details_tr.finishLoadmore();
                    }
                }, 1000);
            }
        });

        subscribeEvents();
    }

    @Override
    protected void onDestroy() {
        // Clears the WindowManager reference held by the static callback, then detaches and
        // destroys the WebView and nulls it so reloadPage and onBackPressed skip it.
        super.onDestroy();
        applyWindowManagerFix(null);
        if (rootLayout != null && mWebView != null) {
            rootLayout.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
    /**
     * Walks by reflection from the imported WebView class through mWebViewCore and mBrowserFrame
     * to the static sConfigCallback, and sets its mWindowManager field to the given value. Any
     * missing field or access error is caught and ignored, so the method then does nothing.
     */
    public void applyWindowManagerFix(WindowManager winManager){
        try {
            Field mWebViewClassField = WebView.class.getDeclaredField("mWebViewCore");
            Class mWebViewClass = mWebViewClassField.getType();

            Field mBrowserFrameClassField = mWebViewClass.getDeclaredField("mBrowserFrame");
            Class mBrowserFrameClass = mBrowserFrameClassField.getType();

            Field sConfigCallbackClassField = mBrowserFrameClass.getDeclaredField("sConfigCallback");
            Class sConfigCallbackClass = sConfigCallbackClassField.getType();

            Field sConfigCallbackField = sConfigCallbackClassField;
            sConfigCallbackField.setAccessible(true);
            // The field is static, so get(null) reads it; a null callback means nothing holds a
            // WindowManager, and the method returns early.
            Object sConfigCallbackInstance = sConfigCallbackField.get(null);

            if(sConfigCallbackInstance == null) return;

            Field mWindowManagerField = sConfigCallbackClass.getDeclaredField("mWindowManager");
            mWindowManagerField.setAccessible(true);
            mWindowManagerField.set(sConfigCallbackInstance, winManager);
        }catch (Exception e) {

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Swaps the bottom bar by keyboard state on every decor layout pass; a new listener is
        // added on each resume.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                // The bar's praise controls show when the visible frame reaches the decor bottom,
                // meaning no keyboard. Example: bottom 1920 with visible rect bottom 1920 gives 0,
                // so praise shows; a rect bottom of 1200 gives 720, so the send button shows
                // instead.
                if (bottom != 0 && oldBottom != 0 && bottom - rect.bottom <= 0) {
                    all_mes_help_details_help_iv.setVisibility(View.VISIBLE);
                    all_mes_help_details_help_text.setVisibility(View.VISIBLE);
                    all_mes_help_details_send.setVisibility(View.GONE);
                } else {
                    all_mes_help_details_help_iv.setVisibility(View.GONE);
                    all_mes_help_details_help_text.setVisibility(View.GONE);
                    all_mes_help_details_send.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Listens on the app-wide RxBus for JDDEvent, delivers on the main thread, and stops when the
     * activity lifecycle ends through bindToLifecycle.
     */
    private void subscribeEvents() {
        RxBus.getInstance().toObservable(JDDEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JDDEvent>bindToLifecycle())
                .subscribe(new Action1<JDDEvent>() {
                    @Override
                    public void call(JDDEvent event) {
                        // Type 5 reloads shopping or receive pages and reports success with the
                        // event's order number to the bridge; type 6 reports failure; other types
                        // are ignored.
                        if (event.getType() == 5) {
                            if (url.contains("shopping") || url.contains("receive")) {
                                reloadPage();
                            }
                            if (jsBridge != null) {
                                jsBridge.notifyOrderResult(true, event.getOrderNum());
                            }
                        } else if (event.getType() == 6) {
                            if (jsBridge != null) {
                                jsBridge.notifyOrderResult(false, event.getOrderNum());
                            }
                        }
                    }
                });
    }

    @Override
    public void reloadPage() {
        // Guards against calls after finish or after onDestroy has nulled the WebView, since
        // events can still arrive.
        if (!isFinishing() && mWebView != null){
            mWebView.reload();
        }
    }

    @Override
    protected boolean isLoaderPage() {
        // True when the loaded url contains "loader".
        return url.contains("loader");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // QQ 分享回调
        Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener());

    }

    @Override
    public void onBackPressed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Earnings and xiaoxiaopay pages skip WebView history and always close; other
                // pages step back while history exists.
                if (!url.contains("earnings") && !url.contains("xiaoxiaopay") && mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    if (url.contains("article")) {
                        // Article pages post event 16 before closing, as the praise and comment
                        // actions also do.
                        RxBus.getInstance().post(new JDDEvent(16));
                    }
                    // Event 7 is posted and the activity finishes 200 ms later, not at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RxBus.getInstance().post(new JDDEvent(7));
                            finish();
                        }
                    }, 200);

                }
            }
        });
    }

    /**
     * Single ButterKnife handler for the bottom bar, header buttons and the two network-error
     * panels.
     */
    @OnClick({R.id.all_mes_help_details_type_ll,
            R.id.all_mes_help_details_help_ll, R.id.all_mes_help_details_send,
            R.id.iv_iv_back, R.id.iv_head_right, R.id.network_updata, R.id.act_disconnect_network})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_mes_help_details_help_ll:
                // The praise request runs only after AppUtils.checkLogin calls onProceed; it is
                // skipped while the send button is showing, that is while the keyboard is up.
                AppUtils.checkLogin(new AppUtils.SimpleCallback() {
                    @Override
                    public void onProceed() {
                        if (all_mes_help_details_send.getVisibility() != View.VISIBLE) {
                            praise(getIntent().getIntExtra("id", 0));
                        }
                    }
                });
                break;
            case R.id.all_mes_help_details_send:
                AppUtils.checkLogin(new AppUtils.SimpleCallback() {
                    @Override
                    public void onProceed() {
                        // Empty text does nothing; 1 to 140 characters are sent; longer text only
                        // shows a toast and keeps the typed text.
                        if (all_mes_help_details_chat_context.getText().toString().length() > 0) {
                            if (all_mes_help_details_chat_context.getText().toString().length() > 140) {
                                ToastManager.getInstance().showToast("评论字数过多");
                            } else {
                                sendComment(getIntent().getIntExtra("id", 0), all_mes_help_details_chat_context.getText().toString());
                            }
                        }
                    }
                });
                break;
            case R.id.all_mes_help_details_type_ll:
                // Toggles the sort key and swaps the label, colour and icon to match, then
                // restarts at page 1 so the adapter replaces its list rather than appending.
                if (orderType.equals("1")) {
                    orderType = "2";
                    all_mes_help_details_type.setText("最热排序");
                    all_mes_help_details_type.setTextColor(Color.parseColor("#ff9966"));
                    all_mes_help_details_type_iv.setImageResource(R.mipmap.sort_details);
                } else {
                    orderType = "1";
                    all_mes_help_details_type.setText("最新排序");
                    all_mes_help_details_type.setTextColor(Color.parseColor("#92d152"));
                    all_mes_help_details_type_iv.setImageResource(R.mipmap.sort_details_reversed);
                }
                page = 1;
                loadCommentList(String.valueOf(getIntent().getIntExtra("id", 0)), orderType);
                break;
            case R.id.iv_iv_back:
                onBackPressed();
                break;
            case R.id.iv_head_right:
                // Article pages get a ShareDialog wired to shareClickListener; other pages open a
                // help page whose address is AppConfig.helpUrl plus a number.
                if(url.contains("article")){
                    shareDialog = new ShareDialog(activity);
                    shareDialog.setShareClickListener(shareClickListener);
                }else {
                    // The number comes from url: shopping gives 4, ring gives 2, anything else 0,
                    // so a shopping page opens helpUrl followed by "4".
                    int position = 0;
                    if (url.contains("shopping")) {
                        position = 4;
                    } else if (url.contains("ring")) {
                        position = 2;
                    } else if (url.contains("article")) {
                        position = 7;
                    }
                    AppUtils.openH5Page(AllNeDetailsH5Act.this, AppConfig.helpUrl + position);
                }

                break;
            case R.id.network_updata:
                // Retry hides both error panels, shows the WebView again and reloads; pageTitle
                // keeps the error title set in onReceivedError.
                shop_network_failure.setVisibility(View.GONE);
                disconnect_network.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.reload();
                break;
            case R.id.act_disconnect_network:
                NetworkUtils.openNetworkSettings(this);
                break;
            default:
                break;
        }
    }

    /**
     * Called in onCreate while pageTitle is still empty and before the channel suffix is added.
     * Earnings pages hide the native header entirely.
     */
    private void updateHeader() {
        if (url.contains("earnings")) {
            head_view.setVisibility(View.GONE);
        } else {
            ivIvBack.setImageResource(R.mipmap.left_back);
            tvActivityTitle.setText(pageTitle);
            // The right icon is touched only when AppConfig.appVersion is not "1" and url has none
            // of shopping, agreement or ring; then it shows the share image on article pages and
            // hides on others, and otherwise keeps its layout default.
            if (!AppConfig.appVersion.equals("1") && !url.contains("shopping") &&
                    !url.contains("agreement") && !url.contains("ring")) {
                if (url.contains("article")) {
                    ivHeadRight.setImageResource(R.mipmap.shareimg);
                    ivHeadRight.setVisibility(View.VISIBLE);
                } else {
                    ivHeadRight.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Requests the item detail on the default schedulers, bound to the lifecycle; errors are
     * ignored, leaving the praise button and share fields as they were.
     */
    public void loadCoterieDetail(int coterieId) {
        PraiseInfo praiseInfo = new PraiseInfo();
        praiseInfo.setValue(coterieId);
        ServiceFactory.getInstance().createService(JDDApiService.class).getCoterieDetail(praiseInfo)
                .compose(RxUtils.defaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new HttpResultSubscriber<CoterieDetailInfo>() {
                    @Override
                    public void onError(Throwable e, int code) {

                    }

                    @Override
                    public void onSuccess(CoterieDetailInfo data) {
                        // havePraise of 1 shows the lit icon and praised text; any other value
                        // shows the default praise look.
                        if (data.getHavePraise() == 1) {
                            all_mes_help_details_help_iv.setImageResource(R.mipmap.praise_hlight);
                            all_mes_help_details_help_text.setText("已赞");
                            all_mes_help_details_help_text.setTextColor(Color.parseColor("#ffec8c"));
                        } else {
                            all_mes_help_details_help_iv.setImageResource(R.mipmap.praise);
                            all_mes_help_details_help_text.setText("赞");
                            all_mes_help_details_help_text.setTextColor(Color.parseColor("#7f6633"));
                        }
                        // These three values feed the WeChat and QQ share branches in
                        // shareClickListener.
                        shareTitle = data.getTitle();
                        shareContent = data.getContent();
                        shareLogoUrl = data.getAppLogo();

                    }
                });
    }


    /**
     * Posts the comment for the given item id as a string; binds through activity, a field of the
     * base class cast to RxAppCompatActivity.
     */
    public void sendComment(int id, String content) {

        SendCommentInfo sendCommentInfo = new SendCommentInfo();
        sendCommentInfo.setCoterieId(String.valueOf(id));
        sendCommentInfo.setContent(content);
        ServiceFactory.getInstance().createService(JDDApiService.class).sendComment(sendCommentInfo)
                .compose(RxUtils.defaultSchedulers())
                .compose(((RxAppCompatActivity) activity).bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastManager.getInstance().showToast("发送成功");
                        // After success the box is cleared, paging restarts at 1 so the new
                        // comment appears in a fresh list, and event 16 is posted.
                        all_mes_help_details_chat_context.setText("");
                        page = 1;
                        loadCommentList(String.valueOf(getIntent().getIntExtra("id", 0)), orderType);
                        RxBus.getInstance().post(new JDDEvent(16));
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Hides the keyboard using the window token of the view that currently has
                        // focus.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }

                    @Override
                    public void onError(Throwable e, int code) {

                    }
                });
    }

    /**
     * Fetches one page of AppConfig.pageSize comments for the item id with the given sort key; the
     * page number comes from the page field, not a parameter.
     */
    private void loadCommentList(String id, String type) {
        CommentListDetailsInfo commentListDetailsInfo = new CommentListDetailsInfo();
        commentListDetailsInfo.setCoterieId(id);
        commentListDetailsInfo.setOrderType(type);
        commentListDetailsInfo.setPage(page);
        commentListDetailsInfo.setPageSize(AppConfig.pageSize);
        ServiceFactory.getInstance().createService(JDDApiService.class).getCommentDetailsList(commentListDetailsInfo)
                .compose(RxUtils.defaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new HttpResultSubscriber<CommentListDetailsBean>() {
                    @Override
                    public void onSuccess(CommentListDetailsBean data) {

                        // Page 1 replaces the adapter's list, as after a sort change or send;
                        // later pages are appended.
                        if (page == 1) {
                            commentAdapter.replaceComments(data.getCommentList());
                        } else {
                            commentAdapter.appendComments(data.getCommentList());
                        }
                        // The header count shows the server's total, not the number of comments
                        // loaded so far.
                        all_mes_help_details_data.setText("评论·" + String.valueOf(data.getTotalNum()));
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        // Steps page back after a failed load-more so the next attempt asks for
                        // the same page; page 1 stays 1.
                        if (page > 1) page--; //加载更多失败，下次仍取这一页
                    }
                });
    }

    /**
     * Sends the praise for the item and, on success, switches the button to the lit icon and text
     * and posts event 16; errors are ignored and leave the button unchanged.
     */
    public void praise(int coterieId) {
        PraiseInfo praiseInfo = new PraiseInfo();
        praiseInfo.setValue(coterieId);
        ServiceFactory.getInstance().createService(JDDApiService.class).praise(praiseInfo)
                .compose(RxUtils.defaultSchedulers())
                .compose(((RxAppCompatActivity) activity).bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onError(Throwable e, int code) {
                    }

                    @Override
                    public void onSuccess(String data) {
                        all_mes_help_details_help_text.setText("已赞");
                        all_mes_help_details_help_text.setTextColor(Color.parseColor("#ffec8c"));
                        all_mes_help_details_help_iv.setImageResource(R.mipmap.praise_hlight);
                        RxBus.getInstance().post(new JDDEvent(16));
                    }
                });
    }

    @Override
    public boolean isHeaderHidden() {
        // Always false here, whatever the url.
        return false;
    }

    /**
     * 【判断手机是否安装支付宝】
     */
    public boolean isAlipayInstalled() {

        // Probes for any activity that handles this fixed URI; resolveActivity returns null when
        // none can open it, which gives false.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName cn = it.resolveActivity(getPackageManager());
        if (cn != null) {

            return true;

        } else {

            return false;
        }
    }
}
