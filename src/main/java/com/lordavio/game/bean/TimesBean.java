/*
 * Holds a countdown as an int and a quoits count as a string; the count, such as "1" in the
 * sample, needs parsing before arithmetic.
 */
package com.lordavio.game.bean;

public class TimesBean {
    /**
     * countdown : 60
     * quoitsTimes : 1
     */

    private int countdown;
    private String quoitsTimes;

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getQuoitsTimes() {
        return quoitsTimes;
    }

    public void setQuoitsTimes(String quoitsTimes) {
        this.quoitsTimes = quoitsTimes;
    }
}
