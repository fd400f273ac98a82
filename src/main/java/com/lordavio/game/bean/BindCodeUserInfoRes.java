/*
 * Holds a user's head image, invitation code and nickname as private strings reached only through
 * getters and setters.
 */
package com.lordavio.game.bean;

public class BindCodeUserInfoRes {
    /**
     * Each field starts null, and its setter stores whatever reference is passed, including null.
     */
    private String headImg;
    private String invitationCode;
    private String nickname;

    public String getHeadImg() {
        return headImg;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
