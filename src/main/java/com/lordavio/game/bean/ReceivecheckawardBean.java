/*
 * Wraps a single int check day with a getter and setter; it is 0 until set.
 */
package com.lordavio.game.bean;

public class ReceivecheckawardBean {

    int checkDay;

    public int getCheckDay() {
        return checkDay;
    }

    public void setCheckDay(int checkDay) {
        this.checkDay = checkDay;
    }
}
