/*
 * Groups recharge items into four lists (card, common, feedback and welfare), each with a plain
 * getter and setter. The lists are kept by reference and stay null until set; nothing here checks,
 * merges or orders them.
 */
package com.lordavio.game.bean;

import java.util.List;

public class RechargeInfo{
    List<RechargeItem> card;
    List<RechargeItem> common;
    List<RechargeItem> feedback;
    List<RechargeItem> welfare;

    public List<RechargeItem> getCard() {
        return card;
    }

    public List<RechargeItem> getCommon() {
        return common;
    }

    public List<RechargeItem> getFeedback() {
        return feedback;
    }

    public List<RechargeItem> getWelfare() {
        return welfare;
    }

    public void setCard(List<RechargeItem> card) {
        this.card = card;
    }

    public void setCommon(List<RechargeItem> common) {
        this.common = common;
    }

    public void setFeedback(List<RechargeItem> feedback) {
        this.feedback = feedback;
    }

    public void setWelfare(List<RechargeItem> welfare) {
        this.welfare = welfare;
    }

}
