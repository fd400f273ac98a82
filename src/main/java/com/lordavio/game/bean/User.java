/*
 * Write-only username and password pair; with no getters, reading them back needs reflection or
 * serialization.
 */
package com.lordavio.game.bean;

public class User {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
