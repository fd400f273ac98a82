/*
 * Retrofit interface whose calls take a complete URL per request and return the raw body as an
 * RxJava Observable; download streams the body instead of buffering it in memory.
 */
package com.lordavio.game.net.retrofit.service;

import com.lordavio.game.utils.AppConfig;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface CommonService {

    String BASE_URL = AppConfig.platformApiUrl;

    @GET
    Observable<ResponseBody> loadString(@Url String url);

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);

}
