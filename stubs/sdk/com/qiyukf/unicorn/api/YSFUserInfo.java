package com.qiyukf.unicorn.api;

/** Stand-in for QiYu's YSFUserInfo: the user shown to customer service. */
public class YSFUserInfo {
    public String userId;
    /** a JSON array of {key, label, value} entries */
    public String data;
}
