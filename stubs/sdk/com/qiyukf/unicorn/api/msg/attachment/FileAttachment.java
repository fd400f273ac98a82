package com.qiyukf.unicorn.api.msg.attachment;

/** Stand-in for QiYu's FileAttachment: a message's file, its local path and expiry time (ms, 0 = none). */
public class FileAttachment {
    private final String path;
    private final long expire;

    public FileAttachment(String path, long expire) {
        this.path = path;
        this.expire = expire;
    }

    public String getPath() {
        return path;
    }

    public long getExpire() {
        return expire;
    }
}
