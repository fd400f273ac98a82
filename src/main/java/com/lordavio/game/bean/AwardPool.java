/*
 * Pairs an int amount with an int game type in a mutable bean without validation.
 */
package com.lordavio.game.bean;

public class AwardPool {
    int amount;
    int gameType;

    public int getAmount() {
        return amount;
    }

    public int getGameType() {
        return gameType;
    }


    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }
}
