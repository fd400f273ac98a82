/*
 * Write-only paging request filtered by tagId, with page, pageSize and tagId all held as strings.
 */
package com.lordavio.game.bean;

public class NageListInfo {
    private String page;
    private String pageSize;
    private String tagId;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
