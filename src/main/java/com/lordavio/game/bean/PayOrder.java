/*
 * Read-only order result. The fields are package-private, so classes in this package can assign
 * them directly, while code elsewhere can only read them through the getters.
 */
package com.lordavio.game.bean;

/**
 * 下单结果：订单号，微信支付时另带PayReq所需参数
 */
public class PayOrder {
    /**
     * Each field is null unless set; timeStamp is held as a string, not a number, so it is passed
     * on as text.
     */
    String orderNum;
    String appId;
    String partnerId;
    String prepayId;
    String packageValue;
    String nonceStr;
    String timeStamp;
    String sign;

    public String getOrderNum() {
        return orderNum;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
