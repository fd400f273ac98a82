package com.umeng.message;

/** Stand-in for Umeng push's IUmengCallback: the answer to PushAgent.enable/disable (the app gives none). */
public interface IUmengCallback {
}
