/*
 * Read-only dialog data: an int type, remark text, and image, url and urlType fields named and
 * typed as in Banner, so the banner-style part maps over field by field.
 */
package com.lordavio.game.bean;

/** type 9 为公告 */
public class DialogDataRes {
    private int type;
    private String remark;
    private String image;
    private String url;
    private int urlType;

    public int getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlType() {
        return urlType;
    }
}
