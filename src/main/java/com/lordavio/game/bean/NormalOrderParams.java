/*
 * Holds three int order parameters (pay type, source and value), each 0 until set and exposed
 * through a getter and setter.
 */
package com.lordavio.game.bean;

public class NormalOrderParams {

    int payType;
    int source;
    int value;


    public int getPayType() {
        return payType;
    }

    public int getSource() {
        return source;
    }

    public int getValue() {
        return value;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
