/*
 * Read-only fragment entry with fragmentId, awardsName, an int awardsType and one nested
 * AwardsList object holding awardsId and awardsImage.
 */
package com.lordavio.game.bean;

/** 碎片背包项，awardsType 9 为特殊合成 */
public class Debris {
    private int fragmentId;
    private String awardsName;
    private int awardsType;
    /**
     * A single object, not a collection, and null if absent, so check it before calling
     * getAwardsId or getAwardsImage.
     */
    private AwardsList awardsList;

    public int getFragmentId() {
        return fragmentId;
    }

    public String getAwardsName() {
        return awardsName;
    }

    public int getAwardsType() {
        return awardsType;
    }

    public AwardsList getAwardsList() {
        return awardsList;
    }

    public static class AwardsList {
        private int awardsId;
        private String awardsImage;

        public int getAwardsId() {
            return awardsId;
        }

        public String getAwardsImage() {
            return awardsImage;
        }
    }
}
