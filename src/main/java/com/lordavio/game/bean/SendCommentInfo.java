/*
 * Holds a comment's text and the ID of its coterie, both as strings; the ID stays text, such as
 * "2" in the sample above.
 */
package com.lordavio.game.bean;

public class SendCommentInfo {

    /**
     * content : sdf
     * coterieId : 2
     */

    private String content;
    private String coterieId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoterieId() {
        return coterieId;
    }

    public void setCoterieId(String coterieId) {
        this.coterieId = coterieId;
    }
}
