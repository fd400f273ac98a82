/*
 * Write-only request for a page of messages, carrying int page, pageSize and value, all 0 until
 * set.
 */
package com.lordavio.game.bean;

/** 消息列表请求，value 为消息类型 */
public class PushedMessagesInfo {
    private int page;
    private int pageSize;
    private int value;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
