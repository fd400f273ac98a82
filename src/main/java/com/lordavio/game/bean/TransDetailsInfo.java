/*
 * Write-only paging request with a params string; page and pageSize stay 0 and params null until
 * their setters run.
 */
package com.lordavio.game.bean;

/** params 为月份 yyyy-MM */
public class TransDetailsInfo {
    private int page;
    private int pageSize;
    private String params;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
