/*
 * Records one award entry: an int status, the award name and a receive date kept as a string.
 */
package com.lordavio.game.bean;

public class MyRecordbean {

    int status;
    String awardsName;
    /**
     * receiveDate is stored as text and never parsed, so its format is whatever the caller
     * supplies.
     */
    String receiveDate;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAwardsName(String awardsName) {
        this.awardsName = awardsName;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public int getStatus() {
        return status;
    }

    public String getAwardsName() {
        return awardsName;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

}
