/*
 * Holds the outcome of a luck draw: award amount, name and type, betting times, config id, a
 * description and a now amount. Every field is set and read through plain accessors, with no
 * checks between the fields.
 */
package com.lordavio.game.bean;

public class LuckResult {


    /**
     * The int fields default to 0 when unset, so a real zero amount looks the same as a missing
     * one.
     */
    int awardsAmount;
    String awardsName;
    int awardsType;
    int bettingTimes;
    int configId;
    String description;
    int nowAmount;

    public int getAwardsAmount() {
        return awardsAmount;
    }

    public String getAwardsName() {
        return awardsName;
    }

    public int getAwardsType() {
        return awardsType;
    }

    public int getBettingTimes() {
        return bettingTimes;
    }

    public int getConfigId() {
        return configId;
    }

    public String getDescription() {
        return description;
    }

    public int getNowAmount() {
        return nowAmount;
    }

    public void setAwardsAmount(int awardsAmount) {
        this.awardsAmount = awardsAmount;
    }

    public void setAwardsName(String awardsName) {
        this.awardsName = awardsName;
    }

    public void setAwardsType(int awardsType) {
        this.awardsType = awardsType;
    }

    public void setBettingTimes(int bettingTimes) {
        this.bettingTimes = bettingTimes;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNowAmount(int nowAmount) {
        this.nowAmount = nowAmount;
    }

}
