/*
 * Carries a password reset request made of username, smsCode and newPassword, each a String stored
 * and returned as given, with no check for null, empty or format.
 */
package com.lordavio.game.bean;

public class ForgetPwdReq {
    String newPassword;
    String smsCode;
    String username;

    public String getNewPassword() {
        return newPassword;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getUsername() {
        return username;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
