/*
 * Read-only title and detail pair, settable only through reflection or deserialization.
 */
package com.lordavio.game.bean;

public class DetailBean {
    private String title;
    private String detail;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
