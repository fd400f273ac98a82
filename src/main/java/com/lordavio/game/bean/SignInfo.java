/*
 * Holds sign-in state: whether today is signed, how many days are signed, and a list of money
 * values.
 */
package com.lordavio.game.bean;

import java.util.ArrayList;

public class SignInfo {


    /**
     * daySigned : 0
     * moneyList : [500,2000,5000,10000]
     * signedDay : 0
     */

    boolean daySigned;
    int signedDay;
    /**
     * A list of strings, although the sample above shows numbers such as 500, so each value must
     * be parsed before use; the setter keeps the caller's list itself.
     */
    ArrayList<String> moneyList;

    public boolean isDaySigned() {
        return daySigned;
    }

    public void setDaySigned(boolean daySigned) {
        this.daySigned = daySigned;
    }

    public int getSignedDay() {
        return signedDay;
    }

    public void setSignedDay(int signedDay) {
        this.signedDay = signedDay;
    }

    public ArrayList<String> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(ArrayList<String> moneyList) {
        this.moneyList = moneyList;
    }
}
