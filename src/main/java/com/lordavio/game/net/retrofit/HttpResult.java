/*
 * Gson fills the fields from the response envelope. A missing code stays 0 and so counts as
 * failure in isSuccess.
 */
package com.lordavio.game.net.retrofit;

/** 接口返回外壳 {"code":200,"msg":"...","data":...}，code 200 为成功 */
public class HttpResult<T> {
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
