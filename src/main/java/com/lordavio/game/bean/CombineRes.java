/*
 * Holds one success flag, which stays false until setSuccess is called.
 */
package com.lordavio.game.bean;

public class CombineRes {
    boolean isSuccess;

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
