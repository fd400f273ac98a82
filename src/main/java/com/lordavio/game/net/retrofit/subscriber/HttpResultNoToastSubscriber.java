/*
 * Subscriber base that forwards onNext to onSuccess and reduces any error to a code before calling
 * the two-argument onError; onCompleted does nothing.
 */
package com.lordavio.game.net.retrofit.subscriber;

import com.lordavio.game.net.retrofit.ApiException;

import retrofit2.HttpException;
import rx.Subscriber;

/** 请求结果回调：onSuccess(data)；失败时 onError(e, code)，code 为服务端 code、HTTP 状态码或 -1 */
public abstract class HttpResultNoToastSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // -1 covers errors that are neither envelope nor HTTP status failures, such as IO errors.
        int code = -1;
        if (e instanceof ApiException) {
            code = ((ApiException) e).getCode();
        } else if (e instanceof HttpException) {
            code = ((HttpException) e).code();
        }
        e.printStackTrace();
        onError(e, code);
    }

    public abstract void onSuccess(T t);

    public abstract void onError(Throwable e, int code);
}
