/*
 * Item with id, title, detail, createTime, counts, a list of tag strings and small-image entries.
 * Only isPraise, which is public, and praiseTotal, which has a setter, can be changed after
 * loading, so a like can update both in place.
 */
package com.lordavio.game.bean;

import java.util.List;

/** 资讯条目，isPraise "0" 为未点赞 */
public class NageListBean {
    /**
     * A String, so compare it with equals, e.g. "0".equals(isPraise), not with ==.
     */
    public String isPraise;
    private int id;
    private String title;
    private String detail;
    private String createTime;
    private String commentTotal;
    /**
     * A string count, so adding one means parsing, e.g. "12" to 12, adding 1, then passing "13" to
     * setPraiseTotal; rewardTotal by contrast is an int.
     */
    private String praiseTotal;
    private int rewardTotal;
    private List<String> tagList;
    private List<ImgListBean> imgList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCommentTotal() {
        return commentTotal;
    }

    public String getPraiseTotal() {
        return praiseTotal;
    }

    public void setPraiseTotal(String praiseTotal) {
        this.praiseTotal = praiseTotal;
    }

    public int getRewardTotal() {
        return rewardTotal;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public static class ImgListBean {
        private String small;

        public String getSmall() {
            return small;
        }
    }
}
