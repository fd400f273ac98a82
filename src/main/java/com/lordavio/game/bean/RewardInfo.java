/*
 * Wraps a single string value behind a plain getter and setter.
 */
package com.lordavio.game.bean;

public class RewardInfo {
    /**
     * value : 充值奖励对应的货币
     */

    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
