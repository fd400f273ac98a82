package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Stand-in for Umeng push's UHandler: handles a message, here a notification click. */
public interface UHandler {
    void handleMessage(Context context, UMessage msg);
}
