/*
 * Gson-filled item of the award/receivable list, bound by field name: image, url and urlType.
 */
package com.lordavio.game.bean;

public class receiveaward {
    private String image;
    private String url;
    private String urlType;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }
}
