/*
 * Read-only operation entry: title, icon, corner, remark, a url with urlType, an extraType and
 * extraFlag, and a countdownPeriod.
 */
package com.lordavio.game.bean;

/** extraType 2 角标，4 倒计时；urlType 0 本地，1 deep link，2 H5 */
public class OperateItem {
    private String title;
    private String icon;
    private String corner;
    private String remark;
    private String url;
    private int urlType;
    private int extraType;
    /**
     * A string, so any numeric use of the flag needs parsing by the caller.
     */
    private String extraFlag;
    /**
     * A long, so it holds periods beyond int range; this class does not fix the unit.
     */
    private long countdownPeriod;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getCorner() {
        return corner;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlType() {
        return urlType;
    }

    public int getExtraType() {
        return extraType;
    }

    public String getExtraFlag() {
        return extraFlag;
    }

    public long getCountdownPeriod() {
        return countdownPeriod;
    }
}
