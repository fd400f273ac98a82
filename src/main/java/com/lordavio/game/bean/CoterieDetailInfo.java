/*
 * Read-only detail of one coterie post: headImg and nickName, title, content, createTime, appLogo,
 * praise and havePraise, and a list of small-image entries. Unlike Coterie, neither this class nor
 * its nested image class is Serializable.
 */
package com.lordavio.game.bean;

import java.util.List;

public class CoterieDetailInfo {
    /**
     * Null until filled; the getter hands out this same list, so changes made through it change
     * this object.
     */
    private List<PlatCoterieImgListBean> platCoterieImgList;
    private String headImg;
    private String nickName;
    private String content;
    private String createTime;
    private String title;
    private String appLogo;
    private int praise;
    private int havePraise;

    public List<PlatCoterieImgListBean> getPlatCoterieImgList() {
        return platCoterieImgList;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public int getPraise() {
        return praise;
    }

    public int getHavePraise() {
        return havePraise;
    }

    /**
     * A separate type from the same-named nested classes in Coterie and CoterielistBean, so
     * imports must pick the right one.
     */
    public static class PlatCoterieImgListBean {
        private String small;

        public String getSmall() {
            return small;
        }
    }
}
