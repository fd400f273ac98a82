/*
 * Plain holder for an award result: an id, an image string, a name and a message. All four are
 * Strings that start as null and are set and read only through these accessors, with no
 * validation.
 */
package com.lordavio.game.bean;

public class CheckawardInfo {
    String configId;
    String lotteryAwardImage;
    String lotteryAwardName;
    String message;

    public String getConfigId() {
        return this.configId;
    }

    public String getLotteryAwardImage() {
        return this.lotteryAwardImage;
    }

    public String getLotteryAwardName() {
        return this.lotteryAwardName;
    }

    public String getMessage() {
        return this.message;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setLotteryAwardImage(String lotteryAwardImage) {
        this.lotteryAwardImage = lotteryAwardImage;
    }

    public void setLotteryAwardName(String lotteryAwardName) {
        this.lotteryAwardName = lotteryAwardName;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
