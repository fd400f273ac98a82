package com.lordavio.game.bean;

import java.util.List;

/**
 * Read-only feed response: an int showRedPoint, a list of ListBean posts, separate tips and
 * raiders entries of the same ListBean shape, and a userId. ListBean itself is fully mutable, so a
 * caller can change praise, havePraise or any other field of a loaded post in place without
 * rebuilding the list. Each post holds image entries that carry an original image string.
 */
public class CoterielistBean {
    /**
     * An int, not a boolean, so callers compare it against a value instead of testing it directly.
     */
    private int showRedPoint;
    /**
     * Null when absent; getList returns this same list, so edits to its elements are seen by every
     * holder of this response.
     */
    private List<ListBean> list;
    /**
     * tips and raiders reuse ListBean, so they expose every post field even when only some are
     * filled, and either may be null.
     */
    private ListBean tips;
    private int userId;
    private ListBean raiders;

    public int getShowRedPoint() {
        return showRedPoint;
    }

    public List<ListBean> getList() {
        return list;
    }

    public ListBean getTips() {
        return tips;
    }

    public int getUserId() {
        return userId;
    }

    public ListBean getRaiders() {
        return raiders;
    }

    /**
     * One post or card; commentNum is a string while praise and havePraise are ints, so any
     * arithmetic on the comment count needs parsing first.
     */
    public static class ListBean {
        private String title;
        private String remark;
        private String headImg;
        private String nickName;
        private String createTime;
        private String awardsName;
        private String commentNum;
        private int id;
        private int type;
        private int praise;
        private int havePraise;
        private List<PlatCoterieImgListBean> platCoterieImgList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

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

        public String getAwardsName() {
            return awardsName;
        }

        public void setAwardsName(String awardsName) {
            this.awardsName = awardsName;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPraise() {
            return praise;
        }

        /**
         * Lets a caller update a count locally; for example, setPraise(6) on a post loaded with
         * praise 5 makes getPraise return 6 with no reload.
         */
        public void setPraise(int praise) {
            this.praise = praise;
        }

        public int getHavePraise() {
            return havePraise;
        }

        public void setHavePraise(int havePraise) {
            this.havePraise = havePraise;
        }

        public List<PlatCoterieImgListBean> getPlatCoterieImgList() {
            return platCoterieImgList;
        }

        /**
         * Replaces the reference outright; the list passed in is stored as is, not copied.
         */
        public void setPlatCoterieImgList(List<PlatCoterieImgListBean> platCoterieImgList) {
            this.platCoterieImgList = platCoterieImgList;
        }

        /**
         * Carries an original image string, unlike the small field of the image classes in Coterie
         * and CoterieDetailInfo.
         */
        public static class PlatCoterieImgListBean {
            private String original;

            public String getOriginal() {
                return original;
            }

            public void setOriginal(String original) {
                this.original = original;
            }
        }

        /**
         * Only type has a setter here; nickName and content can be filled only through reflection
         * or deserialization.
         */
        public static class commentListBean {
            private int type;
            private String nickName;
            private String content;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getNickName() {
                return nickName;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
