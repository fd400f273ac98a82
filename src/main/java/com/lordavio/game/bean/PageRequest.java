/*
 * Base write-only paging request with int page and pageSize; PageReqParams extends it without
 * adding fields.
 */
package com.lordavio.game.bean;

/** 分页请求 */
public class PageRequest {
    private int page;
    private int pageSize;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
