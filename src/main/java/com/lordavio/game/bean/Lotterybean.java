/*
 * Stores a lottery outcome: a message, the award's image and name, and an int config id, each with
 * its own setter and getter.
 */
package com.lordavio.game.bean;

public class Lotterybean {

    String message;
    String lotteryAwardImage;
    String lotteryAwardName;
    /**
     * configId is a primitive int, so an instance that was never given one reports 0 rather than
     * null.
     */
    int configId;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLotteryAwardImage(String lotteryAwardImage) {
        this.lotteryAwardImage = lotteryAwardImage;
    }

    public void setLotteryAwardName(String lotteryAwardName) {
        this.lotteryAwardName = lotteryAwardName;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public String getMessage() {
        return message;
    }

    public String getLotteryAwardImage() {
        return lotteryAwardImage;
    }

    public String getLotteryAwardName() {
        return lotteryAwardName;
    }

    public int getConfigId() {
        return configId;
    }

}
