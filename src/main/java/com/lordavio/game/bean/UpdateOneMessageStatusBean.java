/*
 * Write-only request holding one int value, 0 until setValue runs.
 */
package com.lordavio.game.bean;

/** value 为消息 id */
public class UpdateOneMessageStatusBean {
    private int value;

    public void setValue(int value) {
        this.value = value;
    }
}
