/*
 * Write-only request for one coterie's comments, with coterieId and orderType as strings and page
 * and pageSize as ints, readable only through reflection or serialization.
 */
package com.lordavio.game.bean;

/** 圈子评论列表请求，orderType 1/2 */
public class CommentListDetailsInfo {
    private String coterieId;
    private String orderType;
    /**
     * page and pageSize stay 0 until their setters run.
     */
    private int page;
    private int pageSize;

    public void setCoterieId(String coterieId) {
        this.coterieId = coterieId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
