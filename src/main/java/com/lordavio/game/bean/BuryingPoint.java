/*
 * Holds three strings, an event id, a burying type and a game type, in a mutable bean.
 */
package com.lordavio.game.bean;

public class BuryingPoint {
    /**
     * Unlike the other two fields, this one is package-private, so code in the same package can
     * set it without the setter.
     */
    String behaviorEventId;//行为事件ID
    private String buryingType;//行为事件点
    private String gameType;

    public String getBehaviorEventId() {
        return behaviorEventId;
    }

    public String getBuryingType() {
        return buryingType;
    }

    public String getGameType() {
        return gameType;
    }

    public void setBehaviorEventId(String behaviorEventId) {
        this.behaviorEventId = behaviorEventId;
    }

    public void setBuryingType(String buryingType) {
        this.buryingType = buryingType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }
}
