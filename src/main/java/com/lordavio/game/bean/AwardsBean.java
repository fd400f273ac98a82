/*
 * Links an award id to a fragment id as two mutable ints, both 0 until set.
 */
package com.lordavio.game.bean;

public class AwardsBean {
    int awardsId;
    int fragmentId;

    public int getAwardsId() {
        return awardsId;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public void setAwardsId(int awardsId) {
        this.awardsId = awardsId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }
}
