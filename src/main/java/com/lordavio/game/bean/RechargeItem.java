/*
 * Describes one purchasable recharge entry as a plain mutable record: amounts, price and next time
 * as long, counts and codes as int, names, text, dates and icons as strings, and a list of awards.
 * Each field has a getter and a setter that store or return it unchanged, with no checks and no
 * derived values. Start and end times stay unparsed strings while nextTime is a long, so the two
 * kinds of time need separate handling.
 */
package com.lordavio.game.bean;

import java.util.List;

public class RechargeItem {

    long amount;
    int bizId;
    int buyFlag;
    int buyStatus;
    String content;
    String endTime;
    int limitTimes;
    String name;
    /**
     * price and amount are long here but int in RechargeActive, so any value above
     * Integer.MAX_VALUE cannot be copied across without loss.
     */
    long price;
    String remark;
    String thirdId;
    int totalNum;
    int type;
    long giveAmount;
    long nextTime;
    /**
     * Kept by reference, so later changes to the caller's list show through getAwardsList. It is
     * named awardsList, not awardList as in RechargeActive, which matters to anything that maps
     * fields by name.
     */
    List<Award> awardsList;
    String icon;

    /**
     * Named values to compare with the type field. setType stores any int, so type can hold
     * numbers outside these three, and it is 0 until set.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_WEEK = 2;
    public static final int TYPE_GIFT_BAG = 3;


    public long getAmount() {
        return amount;
    }

    public List<Award> getAwardsList() {
        return awardsList;
    }

    public int getBizId() {
        return bizId;
    }

    public int getBuyFlag() {
        return buyFlag;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public String getContent() {
        return content;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getLimitTimes() {
        return limitTimes;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getThirdId() {
        return thirdId;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getType() {
        return type;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAwardsList(List<Award> awardsList) {
        this.awardsList = awardsList;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setBuyFlag(int buyFlag) {
        this.buyFlag = buyFlag;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLimitTimes(int limitTimes) {
        this.limitTimes = limitTimes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGiveAmount() {
        return giveAmount;
    }

    public void setGiveAmount(long giveAmount) {
        this.giveAmount = giveAmount;
    }

    public long getNextTime() {
        return nextTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Declared after the accessors but work like the other fields: package-private, and null until
     * their setters run.
     */
    String startTime;
    String productIcon;
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getProductIcon() {
        return productIcon;
    }


    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

}
