/*
 * Holds only a username, which can be set here but has no getter.
 */
package com.lordavio.game.bean;

public class SendVerCode {

    String username;

    public void setUsername(String username) {
        this.username = username;
    }
}
