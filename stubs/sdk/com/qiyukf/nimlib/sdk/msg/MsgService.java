package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.AbortableFuture;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/** Stand-in for NIM's MsgService: the message calls, here only the attachment download. */
public interface MsgService {
    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);
}
