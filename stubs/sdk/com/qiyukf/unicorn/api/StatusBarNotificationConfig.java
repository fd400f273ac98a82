package com.qiyukf.unicorn.api;

/** Stand-in for QiYu's StatusBarNotificationConfig: the app uses the defaults only. */
public class StatusBarNotificationConfig {
}
