/*
 * Holds four invitation strings: the user's own code, a parent code, a QR code URL and an award
 * rule remark. Each has a getter and a setter, and the class has no logic of its own.
 */
package com.lordavio.game.bean;

public class InviteData {
    /**
     * The fields are package-private, so other code in this package can read them without the
     * getters. A field that is never set stays null.
     */
    String invitationCode;
    String parentInvitationCode;
    String qrCodeUrl;
    String awardRuleRemark;

    public String getAwardRuleRemark() {
        return awardRuleRemark;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getParentInvitationCode() {
        return parentInvitationCode;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setAwardRuleRemark(String awardRuleRemark) {
        this.awardRuleRemark = awardRuleRemark;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setParentInvitationCode(String parentInvitationCode) {
        this.parentInvitationCode = parentInvitationCode;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
