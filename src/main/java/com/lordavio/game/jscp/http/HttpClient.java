/*
 * Sends a form POST asynchronously through ServiceFactory's shared OkHttpClient and relays each
 * stage to an HttpCallback on the main thread. Requests therefore pass through the same
 * interceptor as Retrofit calls.
 */
package com.lordavio.game.jscp.http;

import android.os.Handler;
import android.os.Looper;

import com.lordavio.game.net.retrofit.factory.ServiceFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/** 彩票用户接口：表单 POST，op = 操作码，data = JSON 参数；与 Retrofit 共用 ServiceFactory 的 OkHttpClient */
public class HttpClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(String url, String opCode, String jsonBody, final HttpCallback<String> callback) {
        // onStart is posted rather than called, so it runs on the main thread. Because it is
        // queued before the request is even enqueued, it always precedes the outcome callbacks.
        MAIN.post(callback::onStart);
        Request request = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("op", opCode).add("data", jsonBody).build())
                .build();
        ServiceFactory.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as timeouts report code -1 with a fixed message.
                MAIN.post(() -> callback.onFailure(-1, "网络不给力"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read in full before close, and a missing body becomes an empty
                // string.
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                // Only 2xx statuses reach onSuccess, with the body unparsed; other statuses pass
                // the HTTP code and reason phrase to onFailure.
                if (response.isSuccessful()) {
                    MAIN.post(() -> callback.onSuccess(new HttpResponse(), body));
                } else {
                    MAIN.post(() -> callback.onFailure(code, response.message()));
                }
            }
        });
    }
}
