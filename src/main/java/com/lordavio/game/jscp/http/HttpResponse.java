package com.lordavio.game.jscp.http;

/** HttpCallback.onSuccess 的响应参数（未被读取），响应内容即 result */
public class HttpResponse {
}
