/*
 * Read-only accessToken and refreshToken strings, each null when absent.
 */
package com.lordavio.game.bean;

public class TokenRes {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
