/*
 * Response wrapping a list of post entries that also carry a review status. Entry fields are
 * read-only except praise and havePraise, which have setters so a like can be applied to a loaded
 * entry in place.
 */
package com.lordavio.game.bean;

import java.util.List;

public class CoteriemineInfo {
    /**
     * Null when absent; getList returns this same list without copying.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** status 1 审核中，2 通过，3 未通过 */
    public static class ListBean {
        private String headImg;
        private String remark;
        private String createTime;
        private String nickName;
        private String awardsName;
        /**
         * praise and havePraise are the only mutable fields; calling setPraise(4) on an entry
         * loaded with 3 makes getPraise return 4 with no reload.
         */
        private int praise;
        private int havePraise;
        private int id;
        private int status;
        /**
         * Null when an entry has no images, so check it before iterating.
         */
        private List<PlatCoterieImgListBean> platCoterieImgList;

        public String getHeadImg() {
            return headImg;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAwardsName() {
            return awardsName;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public int getHavePraise() {
            return havePraise;
        }

        public void setHavePraise(int havePraise) {
            this.havePraise = havePraise;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public List<PlatCoterieImgListBean> getPlatCoterieImgList() {
            return platCoterieImgList;
        }

        /**
         * Separate from the same-named classes in CoterielistBean and Coterie even though it holds
         * the same original field, so the types are not interchangeable.
         */
        public static class PlatCoterieImgListBean {
            private String original;

            public String getOriginal() {
                return original;
            }
        }
    }
}
