package com.lordavio.game.bean;

/**
 * type is meant to hold one of the three constants below, yet it defaults to 0, which matches none
 * of them. Nothing ties type to which of mInformationData or homeItemData is set, and either
 * may be null.
 */
public class FragInformationData {
    public static int INFORMATION = 1;
    public static int INFORMATION_ITEM = 2;
    public static int ITEM_BUTTOM = 3;
    int type; // 1：information  2：item 3:更多点击
    InformationData mInformationData;
    HomeItemData homeItemData;

    public InformationData getInformationData() {
        return mInformationData;
    }

    public int getType() {
        return type;
    }

    public HomeItemData getHomeItemData() {
        return homeItemData;
    }

    public void setInformationData(InformationData mInformationData) {
        this.mInformationData = mInformationData;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHomeItemData(HomeItemData homeItemData) {
        this.homeItemData = homeItemData;
    }
}
