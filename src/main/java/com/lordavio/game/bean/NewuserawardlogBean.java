/*
 * Groups a new-user award log: the number of activity days, the received day and a list of per-day
 * awardLogBean entries. The outer fields are private and reached only through accessors. The
 * nested entry class uses package-private fields, and each entry carries its own image, period
 * date, day number, receive day, name and received flag.
 */
package com.lordavio.game.bean;

import java.util.List;

public class NewuserawardlogBean {

    private int activityDays;
    /**
     * receiveDay is an int here but a String in awardLogBean, so the two cannot be compared
     * without converting one of them.
     */
    private int receiveDay;
    private List<awardLogBean> awardLogList;

    public void setActivityDays(int activityDays) {
        this.activityDays = activityDays;
    }

    public void setReceiveDay(int receiveDay) {
        this.receiveDay = receiveDay;
    }

    public void setAwardLogList(List<awardLogBean> awardLogList) {
        this.awardLogList = awardLogList;
    }

    public int getActivityDays() {
        return activityDays;
    }

    public int getReceiveDay() {
        return receiveDay;
    }

    public List<awardLogBean> getAwardLogList() {
        return awardLogList;
    }

    /**
     * awardLogBean is an inner, non-static class. Each entry must be created from an existing
     * NewuserawardlogBean (outer.new awardLogBean()) and keeps a reference to that outer object.
     */
    public class awardLogBean {

        String awardImage;
        String activityPeriodDate;
        int activityDay;
        String receiveDay;
        String awardName;
        /**
         * isReceive is an int, not a boolean, and the class gives its values no meaning.
         */
        int isReceive;

        public void setAwardImage(String awardImage) {
            this.awardImage = awardImage;
        }

        public void setActivityPeriodDate(String activityPeriodDate) {
            this.activityPeriodDate = activityPeriodDate;
        }

        public void setActivityDay(int activityDay) {
            this.activityDay = activityDay;
        }

        public void setReceiveDay(String receiveDay) {
            this.receiveDay = receiveDay;
        }

        public void setAwardName(String awardName) {
            this.awardName = awardName;
        }

        public void setIsReceive(int isReceive) {
            this.isReceive = isReceive;
        }

        public String getAwardImage() {
            return awardImage;
        }

        public String getActivityPeriodDate() {
            return activityPeriodDate;
        }

        public int getActivityDay() {
            return activityDay;
        }

        public String getReceiveDay() {
            return receiveDay;
        }

        public String getAwardName() {
            return awardName;
        }

        public int getIsReceive() {
            return isReceive;
        }

    }
}
