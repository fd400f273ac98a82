package com.umeng.message;

/** Stand-in for Umeng push's IUmengCallback: the answer to PushAgent.enable/disable. */
public interface IUmengCallback {
    void onSuccess();

    void onFailure(String errorCode, String errorDesc);
}
