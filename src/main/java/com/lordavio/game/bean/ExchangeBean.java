/*
 * Holds a top-level countDown and status with a list of ListBean offers, each offer carrying
 * price, limits, start and end times, icon and text fields, and a nested list of AwardsListBean
 * rewards. The three levels nest through plain list fields, so a caller walks getList(), then each
 * offer's getAwardsList(). No method computes or checks anything: each getter returns exactly what
 * the matching setter last stored, with ints at 0 and references at null before that.
 */
package com.lordavio.game.bean;

import java.util.List;

public class ExchangeBean {

    /**
     * countDown is a bare int whose unit this code does not fix; nothing here decrements it, so
     * any ticking down is up to the caller, either on its own copy or by setting a new value.
     */
    private int countDown;
    private int status;
    /**
     * Null until setList is called, so callers must check before iterating; a missing list and an
     * empty one are different states here.
     */
    private List<ListBean> list;

    public int getCountDown() {
        return countDown;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getStatus() {
        return status;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    /**
     * Keeps the passed list itself, not a copy.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * amount, cash and price are ints while giveAmount is a String, so any arithmetic that mixes
     * them must parse giveAmount first; startTime and endTime are also Strings, so comparing the
     * time window is left to the caller.
     */
    public static class ListBean {

        private int amount;
        private int bizId;
        private int bizTarget;
        private int bizType;
        /**
         * buyFlag and buyStatus are independent ints; no code here derives one from the other, so
         * setting one leaves the other unchanged.
         */
        private int buyFlag;
        private int buyStatus;
        private int cash;
        private String content;
        private String cornerDesc;
        private String endTime;
        private String giveAmount;
        private String icon;
        /**
         * limitTimes and totalNum are stored as given; nothing here counts purchases against
         * limitTimes or checks that either value is non-negative.
         */
        private int limitTimes;
        private String name;
        private String position;
        private int price;
        private String productIcon;
        private String remark;
        private String startTime;
        private String thirdId;
        private int totalNum;
        /**
         * Null until setAwardsList runs, so an offer's awards must be checked for null before
         * iteration.
         */
        private List<AwardsListBean> awardsList;

        public int getAmount() {
            return amount;
        }

        public List<AwardsListBean> getAwardsList() {
            return awardsList;
        }

        public int getBizId() {
            return bizId;
        }

        public int getBizTarget() {
            return bizTarget;
        }

        public int getBizType() {
            return bizType;
        }

        public int getBuyFlag() {
            return buyFlag;
        }

        public int getBuyStatus() {
            return buyStatus;
        }

        public int getCash() {
            return cash;
        }

        public String getContent() {
            return content;
        }

        public String getCornerDesc() {
            return cornerDesc;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getGiveAmount() {
            return giveAmount;
        }

        public String getIcon() {
            return icon;
        }

        public int getLimitTimes() {
            return limitTimes;
        }

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public int getPrice() {
            return price;
        }

        public String getProductIcon() {
            return productIcon;
        }

        public String getRemark() {
            return remark;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getThirdId() {
            return thirdId;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setAwardsList(List<AwardsListBean> awardsList) {
            this.awardsList = awardsList;
        }

        public void setBizId(int bizId) {
            this.bizId = bizId;
        }

        public void setBizTarget(int bizTarget) {
            this.bizTarget = bizTarget;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public void setBuyFlag(int buyFlag) {
            this.buyFlag = buyFlag;
        }

        public void setBuyStatus(int buyStatus) {
            this.buyStatus = buyStatus;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCornerDesc(String cornerDesc) {
            this.cornerDesc = cornerDesc;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setGiveAmount(String giveAmount) {
            this.giveAmount = giveAmount;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLimitTimes(int limitTimes) {
            this.limitTimes = limitTimes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setProductIcon(String productIcon) {
            this.productIcon = productIcon;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setThirdId(String thirdId) {
            this.thirdId = thirdId;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        /**
         * One reward inside an offer. The sample beside the fields shows awardsType as 1, but the
         * field has no initializer, so an instance whose setter never ran reports 0.
         */
        public static class AwardsListBean {
            /**
             * awardsImage :
             * awardsName :
             * awardsNum : 0
             * awardsType : 1
             * remark :
             */

            private String awardsImage;
            private String awardsName;
            private int awardsNum;
            private int awardsType;
            private String remark;

            public String getAwardsImage() {
                return awardsImage;
            }

            public String getAwardsName() {
                return awardsName;
            }

            public int getAwardsNum() {
                return awardsNum;
            }

            public int getAwardsType() {
                return awardsType;
            }

            public String getRemark() {
                return remark;
            }

            public void setAwardsImage(String awardsImage) {
                this.awardsImage = awardsImage;
            }

            public void setAwardsName(String awardsName) {
                this.awardsName = awardsName;
            }

            public void setAwardsNum(int awardsNum) {
                this.awardsNum = awardsNum;
            }

            public void setAwardsType(int awardsType) {
                this.awardsType = awardsType;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
