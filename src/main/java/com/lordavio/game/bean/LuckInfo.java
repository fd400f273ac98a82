/*
 * Describes a luck draw setup: betting times, consumer amount, a description, distance to opening,
 * an enabled flag and a list of awards. Both LuckInfo and its nested Award implement Serializable,
 * so a LuckInfo and its awards can be written with Java serialization when the list implementation
 * is serializable too.
 */
package com.lordavio.game.bean;

import java.io.Serializable;
import java.util.List;

public class LuckInfo implements Serializable {

    int bettingTimes;
    int consumerAmount;
    String description;
    int distanceOpen;
    /**
     * enabled is an int, not a boolean, and the class gives its values no meaning.
     */
    int enabled;
    /**
     * The setter stores the caller's list and the getter returns that same reference, so changes
     * made through getAwards show up in this object.
     */
    List<Award> awards;

    public List<Award> getAwards() {
        return awards;
    }

    public int getBettingTimes() {
        return bettingTimes;
    }

    public int getConsumerAmount() {
        return consumerAmount;
    }

    public String getDescription() {
        return description;
    }

    public int getDistanceOpen() {
        return distanceOpen;
    }

    public int getEnabled() {
        return enabled;
    }


    public void setAwards(List<Award> awards) {
        this.awards = awards;
    }

    public void setBettingTimes(int bettingTimes) {
        this.bettingTimes = bettingTimes;
    }

    public void setConsumerAmount(int consumerAmount) {
        this.consumerAmount = consumerAmount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistanceOpen(int distanceOpen) {
        this.distanceOpen = distanceOpen;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    /**
     * Award is an inner, non-static class. Creating one needs an existing LuckInfo (luckInfo.new
     * Award()), and each Award keeps a hidden reference to it. Serializing an Award therefore
     * serializes its LuckInfo as well.
     */
    public class Award implements Serializable{

        String awardsName;
        String awardsImage;
        int configId;

        public String getAwardsName() {
            return awardsName;
        }

        public String getAwardsImage() {
            return awardsImage;
        }

        public int getConfigId() {
            return configId;
        }


        public void setAwardsName(String awardsName) {
            this.awardsName = awardsName;
        }

        public void setAwardsImage(String awardsImage) {
            this.awardsImage = awardsImage;
        }

        public void setConfigId(int configId) {
            this.configId = configId;
        }
    }
}
