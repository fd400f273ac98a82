/*
 * Wraps one int red-dot flag; the setter stores any int, not only 0 or 1.
 */
package com.lordavio.game.bean;

public class RedPoint {
    /**
     * showRedPoint : 是否显示红点(0:不显示 1:显示)
     */

    int showRedPoint;

    public int getShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(int showRedPoint) {
        this.showRedPoint = showRedPoint;
    }
}
