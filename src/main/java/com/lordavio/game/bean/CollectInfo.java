/*
 * Wraps one int value, zero until setValue is called, with a plain getter and setter.
 */
package com.lordavio.game.bean;

public class CollectInfo {
    int value;

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
