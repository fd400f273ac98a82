package com.qiyukf.nimlib.sdk;

import java.io.Serializable;

/** Stand-in for NIM's Observer: called with each event it was registered for. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
