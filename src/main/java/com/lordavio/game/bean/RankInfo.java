/*
 * Groups a leaderboard snapshot: a countdown, a used amount, the next award, the caller's own Rank
 * entry, and the rich and ranking lists. The fields are package-private and exposed through
 * accessors with no logic.
 */
package com.lordavio.game.bean;

import java.io.Serializable;
import java.util.List;

public class RankInfo implements Serializable {

    long countdown;
    long useAmount;
    NextProfit nextAwards;
    /**
     * profitMe is a single Rank held apart from the two lists.
     */
    Rank profitMe;
    List<Rank> richList;
    List<Rank> rankingList;


    public long getCountdown() {
        return countdown;
    }

    public NextProfit getNextAwards() {
        return nextAwards;
    }

    public Rank getProfitMe() {
        return profitMe;
    }

    public List<Rank> getRankingList() {
        return rankingList;
    }

    public List<Rank> getRichList() {
        return richList;
    }

    public long getUseAmount() {
        return useAmount;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setNextAwards(NextProfit nextAwards) {
        this.nextAwards = nextAwards;
    }

    public void setProfitMe(Rank profitMe) {
        this.profitMe = profitMe;
    }

    public void setRankingList(List<Rank> rankingList) {
        this.rankingList = rankingList;
    }

    public void setRichList(List<Rank> richList) {
        this.richList = richList;
    }

    public void setUseAmount(long useAmount) {
        this.useAmount = useAmount;
    }


    /**
     * NextProfit is static, so it can be created without a RankInfo, and Rank uses it directly. It
     * implements Serializable so that both Rank and RankInfo can serialize their reference to it.
     */
    public static class NextProfit implements  Serializable{

        String nextAwardsName;

        public String getNextAwardsName() {
            return nextAwardsName;
        }

        public void setNextAwardsName(String nextAwardsName) {
            this.nextAwardsName = nextAwardsName;
        }
    }

}
