/*
 * Base for web page screens that exposes NativeCallBridge to page script. The page can ask for
 * payment, which opens PayAct with the page's data, or ask for a reload, which is moved to the UI
 * thread and handed to the subclass's reloadPage. notifyOrderResult finds the first WebView in the
 * window and calls the page's onOrderResult function with the outcome.
 */
package com.lordavio.game.act.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.lordavio.game.act.PayAct;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * H5页面基类：提供JS桥"NativeCall"，页面可发起支付，支付结果回传给页面
 */
public class BaseH5Activity extends BaseActivity {
    /**
     * Holds this activity as a Context, set in onCreate.
     */
    protected Context activity;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        activity = this;
    }

    /**
     * 重新加载当前页面，由子类实现
     */
    public void reloadPage() {
    }

    /**
     * 是否为支付中转页
     */
    protected boolean isLoaderPage() {
        return false;
    }

    public boolean isHeaderHidden() {
        return false;
    }

    /**
     * Depth-first search in child order that returns the first WebView it meets, or null when the
     * tree has none.
     */
    private WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView webView = findWebView(group.getChildAt(i));
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }

    /**
     * 注册为"NativeCall"：pay(payData) 打开支付页，reload() 重新加载；支付结果由 notifyOrderResult 回调页面的 onOrderResult(paid, orderNum)
     */
    public class NativeCallBridge {

        @JavascriptInterface
        public void pay(String payData) {
            startActivity(new Intent(BaseH5Activity.this, PayAct.class).putExtra("payData", payData));
        }

        @JavascriptInterface
        public void reload() {
            // JavascriptInterface methods are called off the UI thread, so the reload is posted to
            // it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloadPage();
                }
            });
        }

        /**
         * Not annotated with JavascriptInterface, so page script cannot call it; native code
         * reports the payment outcome through it.
         */
        public void notifyOrderResult(boolean paid, String orderNum) {
            WebView webView = findWebView(getWindow().getDecorView());
            if (webView != null) {
                // quote turns the order number into an escaped string literal, and the && guard
                // skips the call when the page defines no handler; paid true with order A1 gives
                // window.onOrderResult(true,"A1").
                webView.loadUrl("javascript:window.onOrderResult&&window.onOrderResult(" + paid + "," + JSONObject.quote(orderNum) + ")");
            }
        }
    }
}
