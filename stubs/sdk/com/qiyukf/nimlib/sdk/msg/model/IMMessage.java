package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;

/** Stand-in for NIM's IMMessage: the parts of a message that the attachment download reads. */
public interface IMMessage {
    String getUuid();

    long getTime();

    /** a FileAttachment for file messages */
    Object getAttachment();

    AttachStatusEnum getAttachStatus();

    void setAttachStatus(AttachStatusEnum status);
}
