package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the X5 SDK's SslError: wraps android.net.http.SslError. */
public class SslError {
    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    public int getPrimaryError() {
        return error.getPrimaryError();
    }

    public String getUrl() {
        return error.getUrl();
    }
}
