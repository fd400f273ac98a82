/*
 * Wraps a single string value with a getter and setter; it is null until set.
 */
package com.lordavio.game.bean;

public class OrderStatusParams {

    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
