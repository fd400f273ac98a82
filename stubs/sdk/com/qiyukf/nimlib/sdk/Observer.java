package com.qiyukf.nimlib.sdk;

/** Stand-in for NIM's Observer: called with each event it was registered for. */
public interface Observer<T> {
    void onEvent(T t);
}
