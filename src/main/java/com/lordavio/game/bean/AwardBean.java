/*
 * Carries an award's id, image, name, change count, compose state and amount in a plain mutable
 * bean; each setter stores its argument unchanged and no value is checked.
 */
package com.lordavio.game.bean;

public class AwardBean {

    int awardsId;
    String awardsImage;
    String awardsName;
    int changeNum;
    /**
     * Held as a free String, so any text the caller supplies, including null, is stored as is.
     */
    String composeState;
    /**
     * The amount is kept as text, so no parsing or arithmetic happens here.
     */
    String rmbAmount;

    public int getAwardsId() {
        return awardsId;
    }

    public String getAwardsImage() {
        return awardsImage;
    }

    public String getAwardsName() {
        return awardsName;
    }

    public int getChangeNum() {
        return changeNum;
    }

    public String getRmbAmount() {
        return rmbAmount;
    }

    public String getComposeState() {
        return composeState;
    }

    public void setAwardsId(int awardsId) {
        this.awardsId = awardsId;
    }

    public void setAwardsImage(String awardsImage) {
        this.awardsImage = awardsImage;
    }

    public void setAwardsName(String awardsName) {
        this.awardsName = awardsName;
    }

    public void setChangeNum(int changeNum) {
        this.changeNum = changeNum;
    }

    public void setComposeState(String composeState) {
        this.composeState = composeState;
    }

    public void setRmbAmount(String rmbAmount) {
        this.rmbAmount = rmbAmount;
    }

}
