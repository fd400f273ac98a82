package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the X5 SDK's SslErrorHandler: answers an SSL error (backed by android.webkit's handler). */
public interface SslErrorHandler {
    void cancel();
}
