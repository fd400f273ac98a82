/*
 * Write-only paging request that adds an invitationCode string to page and pageSize; an unset code
 * stays null rather than empty.
 */
package com.lordavio.game.bean;

public class FlowPageReq {
    private int page;
    private int pageSize;
    private String invitationCode;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
