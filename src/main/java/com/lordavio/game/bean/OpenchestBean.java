/*
 * Holds the result of opening a chest: a message, the award image, the award name and the award
 * count. All four are private strings behind accessors.
 */
package com.lordavio.game.bean;

public class OpenchestBean {

    private String message;
    private String awardImage;
    /**
     * awardNum is a String, not a number, so callers must parse it before doing arithmetic.
     */
    private String awardNum;
    private String awardName;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAwardImage(String awardImage) {
        this.awardImage = awardImage;
    }

    public void setAwardNum(String awardNum) {
        this.awardNum = awardNum;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getMessage() {
        return message;
    }

    public String getAwardImage() {
        return awardImage;
    }

    public String getAwardNum() {
        return awardNum;
    }

    public String getAwardName() {
        return awardName;
    }
}
