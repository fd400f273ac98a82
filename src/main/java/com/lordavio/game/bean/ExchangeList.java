/*
 * Holds one exchange entry in which every field, the numeric ones included, is a String, so a
 * value such as cash "90" or leafNum "900" must be parsed by the caller before any arithmetic.
 */
package com.lordavio.game.bean;

public class ExchangeList {

    /**
     * awardsId : 1
     * dailyLeftNum : 0
     * awardsName : 测试
     * icon :
     * cash : 90
     * leafNum : 900
     */

    String awardsId;
    /**
     * The fields are package-private and null until set, so same-package code can bypass the
     * setters and must allow for nulls.
     */
    String dailyLeftNum;
    String awardsName;
    String icon;
    String cash;
    String leafNum;

    public void setAwardsId(String awardsId) {
        this.awardsId = awardsId;
    }

    public void setDailyLeftNum(String dailyLeftNum) {
        this.dailyLeftNum = dailyLeftNum;
    }

    public void setAwardsName(String awardsName) {
        this.awardsName = awardsName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setLeafNum(String leafNum) {
        this.leafNum = leafNum;
    }

    public String getAwardsId() {
        return awardsId;
    }

    public String getAwardsName() {
        return awardsName;
    }

    public String getCash() {
        return cash;
    }

    public String getDailyLeftNum() {
        return dailyLeftNum;
    }

    public String getIcon() {
        return icon;
    }

    public String getLeafNum() {
        return leafNum;
    }
}
