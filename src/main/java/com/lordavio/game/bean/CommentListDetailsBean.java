/*
 * Holds one page of comments: a totalNum count plus a list of CommentListBean entries, each
 * carrying content, author fields (nickName, headImg, userId) and praise state. Every field is set
 * and read only through plain setters and getters, with no checks or derived values, and the field
 * names follow the sample JSON kept beside them.
 */
package com.lordavio.game.bean;

import java.util.List;

public class CommentListDetailsBean {
    /**
     * commentList : [{"content":"","createTime":"","havePraise":0,"headImg":"","id":0,"nickName":"","praiseCount":0,"userId":0}]
     * totalNum : 0
     */

    private int totalNum;
    /**
     * Stays null until setCommentList runs, while totalNum stays 0; nothing here keeps totalNum
     * equal to commentList.size(), so the two can differ.
     */
    private List<CommentListBean> commentList;

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getCommentList.
     */
    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * One comment entry; havePraise and praiseCount are separate ints, and nothing here updates
     * praiseCount when havePraise changes. Number fields read 0 and string fields read null until
     * their setters run.
     */
    public static class CommentListBean {
        /**
         * content :
         * createTime :
         * havePraise : 0
         * headImg :
         * id : 0
         * nickName :
         * praiseCount : 0
         * userId : 0
         */

        private String content;
        private String createTime;
        private int havePraise;
        private String headImg;
        private int id;
        private String nickName;
        private int praiseCount;
        private int userId;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getHavePraise() {
            return havePraise;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public int getUserId() {
            return userId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setHavePraise(int havePraise) {
            this.havePraise = havePraise;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
