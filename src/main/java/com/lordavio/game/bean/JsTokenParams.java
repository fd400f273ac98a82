/*
 * Carries five strings through plain getters and setters: app version, platform code, token, user
 * ID and user type. Nothing is checked, so any field left unset reads back as null.
 */
package com.lordavio.game.bean;

public class JsTokenParams {
    String appVersion;
    String platformCode;
    String token;
    String userID;
    String userType;

    public String getAppVersion() {
        return appVersion;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getToken() {
        return token;
    }

    /**
     * The getter keeps the capital "ID" of its field, so callers must use exactly the name
     * getUserID.
     */
    public String getUserID() {
        return userID;
    }

    public String getUserType() {
        return userType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
