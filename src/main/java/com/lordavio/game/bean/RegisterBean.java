/*
 * Collects registration input. Username, password and SMS code can only be set, and the visitor
 * token is the only field with a getter.
 */
package com.lordavio.game.bean;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.DeviceIdHelper;

public class RegisterBean {

    String username;
    String password;
    String smsCode;
    String visitorToken;

    public String getVisitorToken() {
        return visitorToken;
    }

    public void setVisitorToken(String visitorToken) {
        this.visitorToken = visitorToken;
    }

    /**
     * The visitor token is filled only if AppUtils.isLoggedIn() is true at construction, from the
     * device UUID of JDDApplication.mApp as a string; otherwise it stays null until set.
     */
    public RegisterBean() {
        if (AppUtils.isLoggedIn()) {
            setVisitorToken(new DeviceIdHelper(JDDApplication.mApp).getDeviceUuid().toString());
        }
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
