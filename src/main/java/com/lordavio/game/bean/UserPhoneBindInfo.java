/*
 * Holds a phone number and an SMS verification code as strings with plain accessors; neither value
 * is checked for format or emptiness.
 */
package com.lordavio.game.bean;

public class UserPhoneBindInfo {


    /**
     * phone : 手机号
     * smsCode : 验证码
     */

    String phone;
    String smsCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
