/*
 * Wraps a single success flag, read through isSuccess and written through setSuccess; it is false
 * until set.
 */
package com.lordavio.game.bean;

public class PrizeGet {


    boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

}
