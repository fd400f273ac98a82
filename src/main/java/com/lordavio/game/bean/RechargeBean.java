/*
 * Read-only recharge record of createTime, name, an int price and a status held as a string, so
 * compare status with equals.
 */
package com.lordavio.game.bean;

public class RechargeBean {
    private String createTime;
    private String name;
    private int price;
    private String status;

    public String getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }
}
