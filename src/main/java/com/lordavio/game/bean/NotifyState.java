/*
 * Keeps three int status values, for do-not-disturb, fever and prize notifications, each read and
 * written through its own accessor.
 */
package com.lordavio.game.bean;

public class NotifyState {


    /**
     * Each status is a plain int that starts at 0, and no range is enforced.
     */
    int notDisturbStatus;
    int feverStatus;
    int prizeStatus;

    public int getNotDisturbStatus() {
        return notDisturbStatus;
    }

    public int getFeverStatus() {
        return feverStatus;
    }

    public int getPrizeStatus() {
        return prizeStatus;
    }

    public void setNotDisturbStatus(int notDisturbStatus) {
        this.notDisturbStatus = notDisturbStatus;
    }

    public void setFeverStatus(int feverStatus) {
        this.feverStatus = feverStatus;
    }

    public void setPrizeStatus(int prizeStatus) {
        this.prizeStatus = prizeStatus;
    }

}
