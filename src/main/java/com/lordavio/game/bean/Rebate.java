/*
 * Holds one rebate record: verify status, back amount, user id, type, remark, period time and user
 * login name, each behind a plain getter and setter.
 */
package com.lordavio.game.bean;

public class Rebate {

    int verifyStatus;
    /**
     * backAmount is kept as a String while userId is a long, so the amount must be parsed before
     * any arithmetic.
     */
    String backAmount;
    long userId;
    int type;
    String remark;
    /**
     * periodTime is stored as unparsed text.
     */
    String periodTime;
    String userLoginname;

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public String getBackAmount() {
        return backAmount;
    }

    public long getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public String getPeriodTime() {
        return periodTime;
    }

    public String getUserLoginname() {
        return userLoginname;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public void setBackAmount(String backAmount) {
        this.backAmount = backAmount;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPeriodTime(String periodTime) {
        this.periodTime = periodTime;
    }

    public void setUserLoginname(String userLoginname) {
        this.userLoginname = userLoginname;
    }

}
