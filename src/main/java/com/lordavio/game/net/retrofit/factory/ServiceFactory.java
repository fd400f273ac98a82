/*
 * Lazily created singleton owning the one OkHttpClient. Each createService call builds a new
 * Retrofit with Gson and RxJava adapters at the given base URL, or at platformApiUrl by default.
 * HttpClient reuses the same client through getClient.
 */
package com.lordavio.game.net.retrofit.factory;

import android.text.TextUtils;

import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ToastManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 服务工厂。所有请求共用一个 OkHttpClient：带上已存的 accessToken；
 * 系统属性 jdd.server（如 http://127.0.0.1:43210）设置时，把每个请求的协议、主机和端口改为它。
 */
public class ServiceFactory {

    private final OkHttpClient client;

    /**
     * The holder class defers construction until the first getInstance call, and class
     * initialization makes it run only once.
     */
    private static class Holder {
        private static final ServiceFactory INSTANCE = new ServiceFactory();
    }

    public static ServiceFactory getInstance() {
        return Holder.INSTANCE;
    }

    private ServiceFactory() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder()
                                .header("accessToken", ToastManager.getInstance().getString("accessToken", ""));
                        String server = System.getProperty("jdd.server");
                        // The property is read per request; an empty or unparsable value leaves
                        // the URL unchanged. Only scheme, host and port are replaced, so a call to
                        // /app/user/info keeps that path and query.
                        HttpUrl target = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
                        if (target != null) {
                            builder.url(request.url().newBuilder().scheme(target.scheme())
                                    .host(target.host()).port(target.port()).build());
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public <T> T createService(Class<T> serviceClass) {
        return createService(serviceClass, AppConfig.platformApiUrl);
    }

    /**
     * Retrofit rejects a base URL without a trailing slash; a new Retrofit instance and proxy are
     * built on every call.
     */
    public <T> T createService(Class<T> serviceClass, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }
}
