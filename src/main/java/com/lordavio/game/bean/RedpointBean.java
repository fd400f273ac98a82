/*
 * Holds two red-dot values, one for the welfare hall and one for the fragment shop, both kept as
 * strings, so callers must parse them to use them as numbers.
 */
package com.lordavio.game.bean;

public class RedpointBean {


    /**
     * welfareRedPoint : 福利大厅的红点值
     * fragmentRedPoint : 碎片商场的红点值
     */

    String welfareRedPoint;
    String fragmentRedPoint;

    public String getWelfareRedPoint() {
        return welfareRedPoint;
    }

    public void setWelfareRedPoint(String welfareRedPoint) {
        this.welfareRedPoint = welfareRedPoint;
    }

    public String getFragmentRedPoint() {
        return fragmentRedPoint;
    }

    public void setFragmentRedPoint(String fragmentRedPoint) {
        this.fragmentRedPoint = fragmentRedPoint;
    }
}
