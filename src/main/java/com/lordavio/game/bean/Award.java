/*
 * Holds one award's type, name, count and remark in a mutable, serializable object whose getters
 * and setters do no checking.
 */
package com.lordavio.game.bean;

import java.io.Serializable;

public class Award implements Serializable {

    /**
     * These fields are package-private, so classes in this package can read or write them
     * directly; unset ints stay 0 and strings stay null.
     */
    int awardsType;
    String awardsName;
    int awardsNum;
    String remark;


    public String getAwardsName() {
        return awardsName;
    }

    public int getAwardsNum() {
        return awardsNum;
    }

    public int getAwardsType() {
        return awardsType;
    }

    public String getRemark() {
        return remark;
    }

    public void setAwardsName(String awardsName) {
        this.awardsName = awardsName;
    }

    public void setAwardsNum(int awardsNum) {
        this.awardsNum = awardsNum;
    }

    public void setAwardsType(int awardsType) {
        this.awardsType = awardsType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
