/*
 * Read-only record of a createTime string, a name and a long changeMoney; without setters, its
 * values arrive only through reflection or deserialization.
 */
package com.lordavio.game.bean;

public class BeetingRecordBean {
    private String createTime;
    private String name;
    private long changeMoney;

    public String getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public long getChangeMoney() {
        return changeMoney;
    }
}
