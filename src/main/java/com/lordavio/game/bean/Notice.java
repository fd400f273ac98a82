/*
 * Serializable, read-only notice of remark text and a time string, filled only by reflection or
 * deserialization.
 */
package com.lordavio.game.bean;

import java.io.Serializable;

public class Notice implements Serializable {
    private String remark;
    private String time;

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }
}
