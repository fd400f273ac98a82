/*
 * Write-only receiver name, mobile and address strings, the write side of GetReceiverInfoBean,
 * which reads the same names back along with receiverFlag; unset fields stay null.
 */
package com.lordavio.game.bean;

/**
 * 保存收货信息的请求参数
 */
public class ReceiverInfoParams {
    private String receiverName;
    private String receiverMobile;
    private String receiverAddress;

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }
}
