/*
 * Groups change records: its own subTotalChange, nickName, personalChange and time fields mirror
 * Flow without the type field, and subChangeList holds the Flow entries beneath it, as in the
 * nested sample. Nothing here sums subChangeList into subTotalChange, so the two totals can
 * disagree unless whoever sets them keeps them in step.
 */
package com.lordavio.game.bean;

import java.util.List;

public class FlowInfo {

    /**
     * subTotalChange : 0
     * subChangeList : [{"subTotalChange":0,"userUpdateTime":"","type":0,"personalChange":"","nickName":"","timePeriod":""}]
     * userUpdateTime :
     * personalChange :
     * nickName :
     * timePeriod :
     */

    long subTotalChange;
    String userUpdateTime;
    String personalChange;
    String nickName;
    String timePeriod;
    /**
     * Null until set; the setter stores, and the getter returns, the same list reference, not a
     * copy.
     */
    List<Flow> subChangeList;

    public String getNickName() {
        return nickName;
    }

    public String getPersonalChange() {
        return personalChange;
    }

    public List<Flow> getSubChangeList() {
        return subChangeList;
    }

    public long getSubTotalChange() {
        return subTotalChange;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public String getUserUpdateTime() {
        return userUpdateTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPersonalChange(String personalChange) {
        this.personalChange = personalChange;
    }

    public void setSubChangeList(List<Flow> subChangeList) {
        this.subChangeList = subChangeList;
    }

    public void setSubTotalChange(long subTotalChange) {
        this.subTotalChange = subTotalChange;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public void setUserUpdateTime(String userUpdateTime) {
        this.userUpdateTime = userUpdateTime;
    }
}
