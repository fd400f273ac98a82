/*
 * Holds a phone number and a flag for whether it already exists. The flag starts false, and the
 * class is Serializable so instances can go through Java serialization.
 */
package com.lordavio.game.bean;

import java.io.Serializable;

public class UserPhoneBindInfoBean implements Serializable{
    String phone;
    boolean existsFlag=false;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isExistsFlag() {
        return existsFlag;
    }

    public void setExistsFlag(boolean existsFlag) {
        this.existsFlag = existsFlag;
    }
}
