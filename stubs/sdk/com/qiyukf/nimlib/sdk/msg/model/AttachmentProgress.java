package com.qiyukf.nimlib.sdk.msg.model;

/** Stand-in for NIM's AttachmentProgress: the transfer progress of the attachment of message uuid. */
public class AttachmentProgress {
    private final String uuid;

    public AttachmentProgress(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
