/*
 * Holds a push value and its config id, both as strings. Here configId is text, unlike the int
 * configId used by other types in this package.
 */
package com.lordavio.game.bean;

public class PushInfo {


    String value;
    String configId;

    public String getValue() {
        return value;
    }

    public String getConfigId() {
        return configId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

}
