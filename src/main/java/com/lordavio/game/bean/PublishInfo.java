/*
 * Holds a published item as an int information id and its text content. Both fields are private
 * and exposed through plain getters and setters.
 */
package com.lordavio.game.bean;

public class PublishInfo {

    private int informationId;
    private String content;

    public int getInformationId() {
        return informationId;
    }

    public String getContent() {
        return content;
    }

    public void setInformationId(int informationId) {
        this.informationId = informationId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
