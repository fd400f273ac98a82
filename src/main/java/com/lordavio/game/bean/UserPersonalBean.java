/*
 * Serializable holder for a user's profile and balance, filled by Gson from the user/info response
 * since most fields have no setter; only nickname, phone and token can be changed after loading.
 */
package com.lordavio.game.bean;

import java.io.Serializable;

public class UserPersonalBean implements Serializable {
    private long userId;
    private String loginname;
    private String nickname;
    private String headImg;
    private String phone;
    /**
     * Raw amount; useShortAmount is a separate text field from the response and is not derived
     * from this value here.
     */
    private long useAmount;
    private String useShortAmount;
    private String userToken;

    public long getUserId() {
        return userId;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getUseAmount() {
        return useAmount;
    }

    public String getUseShortAmount() {
        return useShortAmount;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
