/*
 * Read-only holder for one banner's title, image, url and int urlType, listed by HomeItemData;
 * with no setters or constructor, only reflection or deserialization fills it.
 */
package com.lordavio.game.bean;

public class Banner {
    private String title;
    private String image;
    private String url;
    private int urlType;

    public String getTitle() {
        return title;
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
