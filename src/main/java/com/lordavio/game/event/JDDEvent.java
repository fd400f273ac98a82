/*
 * Payload for RxBus posts. Type is fixed at construction and has no setter; code and orderNum stay
 * null unless their setters are called before posting.
 */
package com.lordavio.game.event;

/**
 * RxBus事件，type区分事件
 */
public class JDDEvent {
    private int type;
    private String code;
    private String orderNum;

    public JDDEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
