/*
 * Holds a reward record as three strings: its type, its name and a log ID, each with a plain
 * getter and setter. The type is text, so matching it against codes needs string comparison or
 * parsing.
 */
package com.lordavio.game.bean;

public class RewardBean {


    /**
     * awardsType : 邮件类型
     * awardsName : 邮件标题
     * logId : 流水ID
     */

    String awardsType;
    String awardsName;
    String logId;

    public String getAwardsType() {
        return awardsType;
    }

    public void setAwardsType(String awardsType) {
        this.awardsType = awardsType;
    }

    public String getAwardsName() {
        return awardsName;
    }

    public void setAwardsName(String awardsName) {
        this.awardsName = awardsName;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}
