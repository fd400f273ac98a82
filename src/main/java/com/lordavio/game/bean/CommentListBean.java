/*
 * Write-only request with page, pageSize and value all kept as strings; with no getters, only
 * reflection or serialization can read them back.
 */
package com.lordavio.game.bean;

/** 资讯评论列表请求 */
public class CommentListBean {
    private String page;
    private String pageSize;
    private String value;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
