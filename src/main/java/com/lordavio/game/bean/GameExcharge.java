/*
 * Holds a recharge record with infoId, an int amount, getWay text, payType and a nested
 * GameOrderNumber object, each stored as given.
 */
package com.lordavio.game.bean;

public class GameExcharge {
    int infoId;
    int GameRechargeMoney;
    String getWay;
    GameOrderNumber GameOrderNumber;
    int payType;

    public com.lordavio.game.bean.GameOrderNumber getGameOrderNumber() {
        return GameOrderNumber;
    }

    public int getGameRechargeMoney() {
        return GameRechargeMoney;
    }

    public String getGetWay() {
        return getWay;
    }

    public int getInfoId() {
        return infoId;
    }

    public int getPayType() {
        return payType;
    }

    public void setGameOrderNumber(com.lordavio.game.bean.GameOrderNumber gameOrderNumber) {
        // The bare name GameOrderNumber here is the field, not the type, because in an expression
        // Java resolves a simple name to a variable before a type.
        GameOrderNumber = gameOrderNumber;
    }

    public void setGameRechargeMoney(int gameRechargeMoney) {
        GameRechargeMoney = gameRechargeMoney;
    }

    public void setGetWay(String getWay) {
        this.getWay = getWay;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

}
