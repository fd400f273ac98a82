/*
 * Builds a login request carrying four strings: head image, nickname, openid and visitor token,
 * each with a getter and setter.
 */
package com.lordavio.game.bean;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.DeviceIdHelper;

public class QQLoginReq {
    String headImg;
    String nickname;
    String openid;
    String visitorToken;

    /**
     * The constructor fills visitorToken only when AppUtils.isLoggedIn() returns true; otherwise
     * the token stays null until setVisitorToken is called. The value is the toString of the
     * device UUID from a DeviceIdHelper built on the static JDDApplication.mApp, read when the
     * request is constructed.
     */
    public QQLoginReq() {
        if (AppUtils.isLoggedIn()){
            setVisitorToken(new DeviceIdHelper(JDDApplication.mApp).getDeviceUuid().toString());
        }

    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getVisitorToken() {
        return visitorToken;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setVisitorToken(String visitorToken) {
        this.visitorToken = visitorToken;
    }
}
