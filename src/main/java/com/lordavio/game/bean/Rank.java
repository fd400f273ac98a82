/*
 * Models one leaderboard entry and, in the same type, the ranking and rich lists that hold further
 * Rank objects. Besides plain accessors it adds two derived views: getShortAmount turns amount
 * into a short display string, and getShowList picks one of the lists by type. The next award is a
 * RankInfo.NextProfit, and both types are Serializable.
 */
package com.lordavio.game.bean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class Rank implements Serializable {


    int type;
    int index;
    String nickName;
    String headImg;
    RankInfo.NextProfit nextAwards;
    long amount;
    long userId;
    long countdown;
    String awardsName;
    long useAmount;

    /**
     * rankingList and richList are private and null until set. getShowList returns whichever list
     * type selects, without a null check.
     */
    private List<Rank> rankingList;
    private List<Rank> richList;

    public long getAmount() {
        return amount;
    }

    public String getAwardsName() {
        return awardsName;
    }

    public long getCountdown() {
        return countdown;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getIndex() {
        return index;
    }

    public RankInfo.NextProfit getNextAwards() {
        return nextAwards;
    }

    public String getNickName() {
        return nickName;
    }

    public List<Rank> getRankingList() {
        return rankingList;
    }

    public List<Rank> getRichList() {
        return richList;
    }


    public int getType() {
        return type;
    }

    public long getUseAmount() {
        return useAmount;
    }

    public long getUserId() {
        return userId;
    }



    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAwardsName(String awardsName) {
        this.awardsName = awardsName;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNextAwards(RankInfo.NextProfit nextAwards) {
        this.nextAwards = nextAwards;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRankingList(List<Rank> rankingList) {
        this.rankingList = rankingList;
    }

    public void setRichList(List<Rank> richList) {
        this.richList = richList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUseAmount(long useAmount) {
        this.useAmount = useAmount;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    // Amounts above 10000 are shown rounded in units of 万 (ten thousand).
    public String getShortAmount() {
        // The test is strict, so exactly 10000 goes to the else branch and prints "10000".
        // DecimalFormat rounds half-even by default: 15000 gives 1.5 → "2万", 25000 gives 2.5 →
        // "2万", and 123456 gives 12.3456 → "12万".
        if (amount > 10000){
            return (new DecimalFormat("#").format(amount/10000.0))+"万";
        }else {
            return String.valueOf(amount);
        }
    }

    // Type 1 shows the ranking list, any other type the rich list.
    public List<Rank> getShowList() {
        return type ==1 ? rankingList:richList ;
    }
}
