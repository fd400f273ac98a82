package com.tencent.smtt.sdk;

/** Stand-in for the X5 SDK's WebChromeClient: WebView calls it from android.webkit's callbacks. */
public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
