/*
 * Serializable, read-only game entry with type, name, icon, gif, url and remark, plus an
 * awardsPool int and a poolMax flag.
 */
package com.lordavio.game.bean;

import java.io.Serializable;

public class Game implements Serializable {
    private int type;
    private String name;
    private String icon;
    private String gif;
    private String url;
    private String remark;
    /**
     * An int, so it cannot hold values above Integer.MAX_VALUE; poolMax is a separate field and is
     * not derived from awardsPool in this class.
     */
    private int awardsPool;
    private boolean poolMax;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getGif() {
        return gif;
    }

    public String getUrl() {
        return url;
    }

    public String getRemark() {
        return remark;
    }

    public int getAwardsPool() {
        return awardsPool;
    }

    public boolean isPoolMax() {
        return poolMax;
    }
}
