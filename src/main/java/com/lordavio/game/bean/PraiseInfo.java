/*
 * Wraps a single int value with a getter and setter; the value is 0 until set.
 */
package com.lordavio.game.bean;

public class PraiseInfo {

    int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }


}
