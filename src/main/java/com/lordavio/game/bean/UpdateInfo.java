/*
 * Update check result of version, description, url and an int force. description is the only field
 * with a setter, so callers can replace the text after loading.
 */
package com.lordavio.game.bean;

/** force 1 强制更新，9 不弹窗 */
public class UpdateInfo {
    private String version;
    private String description;
    private String url;
    private int force;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public int getForce() {
        return force;
    }
}
