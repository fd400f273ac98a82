/*
 * Immutable label and channelId pair set once by the constructor, with no getters.
 */
package com.lordavio.game.bean;

/** 渠道：名称与渠道号 */
public class Channel {
    private final String label;
    private final String channelId;

    public Channel(String label, String channelId) {
        this.label = label;
        this.channelId = channelId;
    }
}
