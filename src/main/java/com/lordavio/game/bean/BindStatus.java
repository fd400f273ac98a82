/*
 * Binding record of a platform, an int status and a user string.
 */
package com.lordavio.game.bean;

/** status 1 = 已绑定 */
public class BindStatus {
    private String platform;
    private int status;
    private String user;

    public String getPlatform() {
        return platform;
    }

    /**
     * platform is the only field with a setter, so status and user keep whatever was loaded.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getStatus() {
        return status;
    }

    public String getUser() {
        return user;
    }
}
