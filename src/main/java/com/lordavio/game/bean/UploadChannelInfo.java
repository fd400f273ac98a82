/*
 * Gathers nine string fields that describe the app, the channel, the device and the user, each
 * behind a plain getter and setter. Nothing is filled in, defaulted or validated here, so any
 * field that is never set stays null. This matters most for idfa, which is marked optional above
 * and is the field most likely to be left unset.
 */
package com.lordavio.game.bean;

public class UploadChannelInfo {

    /**
     * appVersion : 应用版本
     * channelCode : 渠道码
     * idfa : 广告标识符（选填）
     * ipaddr : IP地址
     * platformCode : 平台编号
     * platformVersion : 平台版本
     * userAgent : 假UA
     * userId : 用户token
     * uuid : 设备唯一标识符
     */

    private String appVersion;
    private String channelCode;
    private String idfa;
    /**
     * Stored as given, with no check on its format, so an IPv4 or an IPv6 text form passes through
     * unchanged.
     */
    private String ipaddr;
    private String platformCode;
    private String platformVersion;
    private String userAgent;
    /**
     * Named userId but documented above as the user token, so the value set here is that token and
     * not a numeric ID.
     */
    private String userId;
    private String uuid;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
