package com.qiyukf.nimlib.sdk.msg.constant;

/** Stand-in for NIM's AttachStatusEnum: where a message's attachment transfer stands. */
public enum AttachStatusEnum {
    transferring, transferred, fail
}
