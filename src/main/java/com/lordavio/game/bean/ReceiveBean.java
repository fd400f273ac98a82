/*
 * Holds a receive response: an int code, a message and a first goto URL, each with a setter and
 * getter. The code is 0 until set and the strings are null.
 */
package com.lordavio.game.bean;

public class ReceiveBean {

    int code;
    String message;
    String firstGotoUrl;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFirstGotoUrl(String firstGotoUrl) {
        this.firstGotoUrl = firstGotoUrl;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getFirstGotoUrl() {
        return firstGotoUrl;
    }

}
