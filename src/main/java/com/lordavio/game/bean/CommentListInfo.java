/*
 * Mutable comment holder with headImg, nickName, createTime and content strings, each with a
 * getter and a setter; every field is null until set.
 */
package com.lordavio.game.bean;

/** 资讯评论 */
public class CommentListInfo {
    private String headImg;
    private String nickName;
    /**
     * createTime is kept as a plain string, so any parsing or formatting of the time is left to
     * the caller.
     */
    private String createTime;
    private String content;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
