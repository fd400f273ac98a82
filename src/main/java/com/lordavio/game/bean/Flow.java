/*
 * Holds one change record: a long subTotalChange, an int type, and String fields for nickName,
 * personalChange, userUpdateTime and timePeriod. subTotalChange is a long, so it can hold totals
 * beyond int range, while personalChange is a String that nothing here sums or parses.
 */
package com.lordavio.game.bean;

public class Flow {

    /**
     * subTotalChange : 0
     * userUpdateTime :
     * type : 0
     * personalChange :
     * nickName :
     * timePeriod :
     */

    long subTotalChange;
    String userUpdateTime;
    /**
     * Defaults to 0 and is stored exactly as given, with no check against any set of allowed
     * values.
     */
    int type;
    String personalChange;
    String nickName;
    String timePeriod;

    public String getNickName() {
        return nickName;
    }

    public String getPersonalChange() {
        return personalChange;
    }

    public long getSubTotalChange() {
        return subTotalChange;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public int getType() {
        return type;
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

    public void setSubTotalChange(long subTotalChange) {
        this.subTotalChange = subTotalChange;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserUpdateTime(String userUpdateTime) {
        this.userUpdateTime = userUpdateTime;
    }
}
