/*
 * Wraps one nickname string with a getter and setter; it stays null until set.
 */
package com.lordavio.game.bean;

public class Nickname {


    String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
