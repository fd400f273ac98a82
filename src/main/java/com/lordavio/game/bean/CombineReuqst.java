/*
 * Carries one int fragment id, zero until setFragmentId is called, through a plain getter and
 * setter.
 */
package com.lordavio.game.bean;

public class CombineReuqst {
    int fragmentId;

    public int getFragmentId() {
        return this.fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }
}
