/*
 * Turns a failed envelope into an exception, so subscribers handle server errors and network
 * errors alike in onError.
 */
package com.lordavio.game.net.retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxUtils {

    /** io 线程请求、主线程回调，并拆开 HttpResult：非 200 转为 ApiException */
    public static <T> Observable.Transformer<HttpResult<T>, T> defaultSchedulers() {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> observable) {
                return observable.map(new Func1<HttpResult<T>, T>() {
                    @Override
                    public T call(HttpResult<T> result) {
                        // A successful envelope with null data emits null as is; RxJava 1 allows
                        // null items, so onNext may receive null.
                        if (!result.isSuccess()) {
                            throw new ApiException(result.getCode(), result.getMsg());
                        }
                        return result.getData();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
