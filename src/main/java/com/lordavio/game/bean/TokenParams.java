/*
 * Write-only request pairing an int type with a token string; type stays 0 until set.
 */
package com.lordavio.game.bean;

/** type 1 登录 token，2 refresh token */
public class TokenParams {
    private int type;
    private String token;

    public void setType(int type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
