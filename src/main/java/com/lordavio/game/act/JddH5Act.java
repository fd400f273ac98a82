/*
 * Hosts a web page in a com.tencent.smtt WebView whose URL comes from the KEY_URL extra, with a
 * native header, a help button and a gold balance. onCreate adjusts the header from substrings of
 * the URL, appends the channel id unless addChannel is false, and loads the page with an
 * Authorization header. A load error swaps the web view for a retry panel or a network-settings
 * panel depending on connectivity, and the retry click reverses that swap. Back first walks the
 * page history, then posts JDDEvent 7 and closes, opening HomeAct when isGoRecomm is set.
 */
package com.lordavio.game.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavio.game.R;
import com.lordavio.game.act.base.AwardDialogActivity;
import com.lordavio.game.bean.UserPersonalBean;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.NetworkUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 页面：商城、帮助、转盘、收益、协议、游戏。标题取自页面，加载失败时显示重试。
 */
public class JddH5Act extends AwardDialogActivity {
    /** 与 AllNeDetailsH5Act.EXTRA_WEB_URL 相同，两个页面读同一个网址参数 */
    public static String KEY_URL = "WEB_URL";
    ImageView ivIvBack;
    ImageView ivHeadRight;
    TextView tvActivityTitle;
    TextView gold_num;
    View head_view;
    LinearLayout shop_network_failure;
    LinearLayout disconnect_network;
    RelativeLayout rl_gold;
    private WebView webView;
    private String url;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdd_h5);
        unbinder = ButterKnife.bind(this);
        webView = findViewById(R.id.jdd_h5_web);
        // KEY_URL is required. Without it url is null and the contains calls below throw.
        url = getIntent().getStringExtra(KEY_URL);
        if (url.contains("earnings")) {
            head_view.setVisibility(View.GONE);
        }
        // 商城和转盘页右上角是帮助
        ivHeadRight.setVisibility(url.contains("shopping") || url.contains("ring") ? View.VISIBLE : View.GONE);
        if (getIntent().getBooleanExtra("addChannel", true)) {
            // Uses & when a query is already present. For example, "shop?x=1" becomes
            // "shop?x=1&channel=<id>" and "shop" becomes "shop?channel=<id>".
            url += (url.contains("?") ? "&" : "?") + "channel=" + AppConfig.channelId;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + "；LKCZ/Android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                // onReceivedError hides the web view, so this guard keeps a failed page's title
                // from replacing "网络异常".
                if (view.getVisibility() == View.VISIBLE) {
                    tvActivityTitle.setText(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                head_view.setVisibility(View.VISIBLE);
                tvActivityTitle.setText("网络异常");
                boolean connected = NetworkUtils.isNetworkAvailable(getApplicationContext());
                // Connected but failed shows the retry panel, and offline shows the settings
                // panel, so exactly one of the two is visible.
                shop_network_failure.setVisibility(connected ? View.VISIBLE : View.GONE);
                disconnect_network.setVisibility(connected ? View.GONE : View.VISIBLE);
                view.setVisibility(View.GONE);
            }
        });
        Map<String, String> headers = new HashMap<>();
        // The channel id is also sent as the Authorization header, whether or not addChannel
        // appended it to the URL.
        headers.put("Authorization", AppConfig.channelId);
        webView.loadUrl(url, headers);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserPersonalBean user = UserDataStore.getInstance().getUser();
        // Rechecked on every resume, so a login or a balance change made on another screen shows
        // up when the user returns.
        rl_gold.setVisibility(user == null ? View.GONE : View.VISIBLE);
        if (user != null) {
            gold_num.setText(user.getUseShortAmount() + "");
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_iv_back:
                onBackPressed();
                break;
            case R.id.iv_head_right:
                // The help page index is 4 for shopping URLs and 2 otherwise, appended to helpUrl.
                AppUtils.openH5Page(this, AppConfig.helpUrl + (url.contains("shopping") ? 4 : 2));
                break;
            case R.id.network_updata:
                // Restores the web view before reloading, so onPageFinished finds it visible and
                // sets the title again.
                shop_network_failure.setVisibility(View.GONE);
                disconnect_network.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
                break;
            case R.id.act_disconnect_network:
                NetworkUtils.openNetworkSettings(this);
                break;
            default:
                break;
        }
    }

    /** 先在页面内后退；离开时通知刷新，从桌面快捷方式进入的回到首页 */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // Posted on every real exit, including when HomeAct is started next.
        RxBus.getInstance().post(new JDDEvent(7));
        if (getIntent().getBooleanExtra("isGoRecomm", false)) {
            startActivity(new Intent(this, HomeAct.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
