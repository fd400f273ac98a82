package com.lordavio.game.bean;

public class UserPhoneBindInfo {


    /**
     * phone : 手机号
     * smsCodel : 验证码
     */

    String phone;
    String smsCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The accessor pair is spelled smsCodel, while the field itself is named smsCode.
     */
    public String getSmsCodel() {
        return smsCode;
    }

    public void setSmsCodel(String smsCodel) {
        this.smsCode = smsCodel;
    }
}
