/*
 * Read-only receiver details, a receiverFlag plus name, mobile and address strings;
 * ReceiverInfoParams writes the same three strings under the same names.
 */
package com.lordavio.game.bean;

public class GetReceiverInfoBean {
    private boolean receiverFlag;
    private String receiverName;
    private String receiverMobile;
    private String receiverAddress;

    public boolean isReceiverFlag() {
        return receiverFlag;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }
}
