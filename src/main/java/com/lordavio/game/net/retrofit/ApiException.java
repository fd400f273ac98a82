/*
 * Thrown by RxUtils when an envelope is not successful, carrying the envelope's code.
 */
package com.lordavio.game.net.retrofit;

/** 服务端返回的非 200 code */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
