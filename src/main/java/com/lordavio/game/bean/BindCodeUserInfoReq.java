/*
 * Carries one parent invitation code string, which stays null until the setter is called.
 */
package com.lordavio.game.bean;

public class BindCodeUserInfoReq {
    private String parentInvitationCode;

    public String getParentInvitationCode() {
        return parentInvitationCode;
    }

    public void setParentInvitationCode(String parentInvitationCode) {
        this.parentInvitationCode = parentInvitationCode;
    }
}
