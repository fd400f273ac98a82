/*
 * Describes one payment option: an H5 flag, app and WAP images, a name, gateway, method,
 * description, value and min/max limits. Each field has a setter and a getter with no checks. The
 * two limits are never compared with each other.
 */
package com.lordavio.game.bean;

public class PayTypeBean {

    /**
     * h5 is read through isH5, the usual getter form for a boolean.
     */
    boolean h5;
    String appImg;
    String name;
    /**
     * gateway is written by setGateway but read back only through getGetway, so code that looks it
     * up by name must use that spelling.
     */
    String gateway;
    /**
     * limitMax and limitMin are ints that start at 0 when unset.
     */
    int limitMax;
    String method;
    int limitMin;
    String desc;
    String wapImg;
    String value;

    public boolean isH5() {
        return h5;
    }

    public String getAppImg() {
        return appImg;
    }

    public String getName() {
        return name;
    }

    public String getGetway() {
        return gateway;
    }

    public int getLimitMax() {
        return limitMax;
    }

    public String getMethod() {
        return method;
    }

    public int getLimitMin() {
        return limitMin;
    }

    public String getDesc() {
        return desc;
    }

    public String getWapImg() {
        return wapImg;
    }

    public String getValue() {
        return value;
    }

    public void setH5(boolean h5) {
        this.h5 = h5;
    }

    public void setAppImg(String appImg) {
        this.appImg = appImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setLimitMax(int limitMax) {
        this.limitMax = limitMax;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setLimitMin(int limitMin) {
        this.limitMin = limitMin;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setWapImg(String wapImg) {
        this.wapImg = wapImg;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
