/*
 * Write-only paging request with int page and pageSize, both 0 until set.
 */
package com.lordavio.game.bean;

public class CoterielistInfo {
    private int page;
    private int pageSize;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
