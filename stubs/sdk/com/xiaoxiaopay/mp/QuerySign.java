package com.xiaoxiaopay.mp;

/** Stand-in for the XiaoBei pay SDK's QuerySign: the app signs an order query. */
public interface QuerySign {
    String getSign(String appKey, String mchOrderNo);
}
