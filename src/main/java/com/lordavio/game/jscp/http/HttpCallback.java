/*
 * Base callback with empty methods, so subclasses override only the stages they need.
 */
package com.lordavio.game.jscp.http;

/** 请求回调，均在主线程：先 onStart，再 onSuccess 或 onFailure */
public class HttpCallback<T> {

    public void onStart() {
    }

    public void onSuccess(HttpResponse response, T result) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }
}
