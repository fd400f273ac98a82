/*
 * Plain data holder for a month of daily check-in awards: a list of per-day award records together
 * with two day counts. Each field has a getter and setter with no checks or derived values. The
 * nested record type is a non-static inner class, so creating one in Java code requires an
 * enclosing instance, written as outer.new checkAwardListBean().
 */
package com.lordavio.game.bean;

import java.util.List;

public class CheckawardBean {
    List<checkAwardListBean> checkAwardList;
    /**
     * checkDay and currentMonthDays are stored as given; nothing here keeps checkDay within
     * 0..currentMonthDays or ties either value to the size of the list.
     */
    int checkDay;
    int currentMonthDays;

    public class checkAwardListBean {
        int activityDay;
        String activityDayRemark;
        String awardImage;
        String awardName;
        /**
         * isReceive is an int rather than a boolean, so any int value can be stored, not just 0 or
         * 1.
         */
        int isReceive;
        int userId;

        public int getActivityDay() {
            return this.activityDay;
        }

        public String getActivityDayRemark() {
            return this.activityDayRemark;
        }

        public String getAwardImage() {
            return this.awardImage;
        }

        public String getAwardName() {
            return this.awardName;
        }

        public int getIsReceive() {
            return this.isReceive;
        }

        public int getUserId() {
            return this.userId;
        }

        public void setActivityDay(int activityDay) {
            this.activityDay = activityDay;
        }

        public void setActivityDayRemark(String activityDayRemark) {
            this.activityDayRemark = activityDayRemark;
        }

        public void setAwardImage(String awardImage) {
            this.awardImage = awardImage;
        }

        public void setAwardName(String awardName) {
            this.awardName = awardName;
        }

        public void setIsReceive(int isReceive) {
            this.isReceive = isReceive;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    public List<checkAwardListBean> getCheckAwardList() {
        return this.checkAwardList;
    }

    public int getCheckDay() {
        return this.checkDay;
    }

    public int getCurrentMonthDays() {
        return this.currentMonthDays;
    }

    public void setCheckAwardList(List<checkAwardListBean> checkAwardList) {
        this.checkAwardList = checkAwardList;
    }

    public void setCheckDay(int checkDay) {
        this.checkDay = checkDay;
    }

    public void setCurrentMonthDays(int currentMonthDays) {
        this.currentMonthDays = currentMonthDays;
    }
}
