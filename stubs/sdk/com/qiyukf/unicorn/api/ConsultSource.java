package com.qiyukf.unicorn.api;

/** Stand-in for QiYu's ConsultSource: where a customer-service session was opened from. */
public class ConsultSource {
    public ConsultSource(String sourceUrl, String sourceTitle, String custom) {
    }
}
