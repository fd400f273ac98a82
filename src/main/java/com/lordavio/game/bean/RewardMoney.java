/*
 * Pairs an int activity ID with a reward amount that is stored as a double.
 */
package com.lordavio.game.bean;

public class RewardMoney {


    /**
     * bizId : activite的ID
     * price : 查询奖励信息时使用返回的奖励金额
     */

    int bizId;
    double price;

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public double getPrice() {
        return price;
    }

    /**
     * The int argument is widened to double on assignment; for example, setPrice(12) makes
     * getPrice() return 12.0.
     */
    public void setPrice(int  price) {
        this.price = price;
    }
}
