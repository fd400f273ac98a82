/*
 * Holds three unread-message counts: manual, system and total. Nothing here keeps unread equal to
 * unreadByManual plus unreadBySystem, because each setter stores only its own value, so callers
 * must set all three so that they agree.
 */
package com.lordavio.game.bean;

public class UnreadCountBean {


    /**
     * unreadByManual : 人工消息 未读消息数量
     * unread : 总未读消息数量
     * unreadBySystem : 系统消息 未读消息数量
     */

    int unreadByManual;
    int unread;
    int unreadBySystem;

    public int getUnreadByManual() {
        return unreadByManual;
    }

    public void setUnreadByManual(int unreadByManual) {
        this.unreadByManual = unreadByManual;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getUnreadBySystem() {
        return unreadBySystem;
    }

    public void setUnreadBySystem(int unreadBySystem) {
        this.unreadBySystem = unreadBySystem;
    }
}
