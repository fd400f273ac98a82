/*
 * Holds one recharge promotion entry as a plain mutable record: int codes for the promotion, its
 * target and type, purchase flags, the price and the asset amount, plus content and end time as
 * strings and a list of awards. Each field has one getter and one setter that store or return the
 * value unchanged, so nothing is validated or derived here. Java serialization of an instance also
 * needs awardList and each Award in it to be serializable.
 */
package com.lordavio.game.bean;

import java.io.Serializable;
import java.util.List;

public class RechargeActive implements Serializable {


    /**
     * amount : 资产数量
     * bizId : 优惠活动ID
     * bizTarget : 优惠活动对应的功能ID
     * bizType : 优惠活动对应的业务类型
     * buyStatus : 购买状态
     * content : 优惠活动内容
     * endTime : 优惠活动结束时间
     * price : 购买价格
     */

    int amount;
    int bizId;
    int bizTarget;
    int bizType;
    int buyFlag;
    int buyStatus;
    String content;
    String endTime;
    int price;
    /**
     * Kept by reference and null until set, so later changes to the caller's list show through
     * getAwardList.
     */
    List<Award> awardList;

    public int getAmount() {
        return amount;
    }

    public List<Award> getAwardList() {
        return awardList;
    }

    public int getBizId() {
        return bizId;
    }

    public int getBizTarget() {
        return bizTarget;
    }

    public int getBizType() {
        return bizType;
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

    public int getPrice() {
        return price;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAwardList(List<Award> awardList) {
        this.awardList = awardList;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setBizTarget(int bizTarget) {
        this.bizTarget = bizTarget;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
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

    public void setPrice(int price) {
        this.price = price;
    }


}
