/*
 * Wraps a single receive-day string with a getter and setter; it is null until set.
 */
package com.lordavio.game.bean;

public class ReceiveBeanBig {

    String receiveDay;

    public String getReceiveDay() {
        return receiveDay;
    }

    public void setReceiveDay(String receiveDay) {
        this.receiveDay = receiveDay;
    }


}
