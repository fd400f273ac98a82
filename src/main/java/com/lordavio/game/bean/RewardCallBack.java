/*
 * Carries the fields of a reward callback (information ID, order number and price) as strings. The
 * price stays text, like the sample 12 above, so it must be parsed before any arithmetic.
 */
package com.lordavio.game.bean;

public class RewardCallBack {


    /**
     * informationId : 2
     * orderSn : 9966C2
     * price : 12
     */

    String informationId;
    String orderSn;
    String price;

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
