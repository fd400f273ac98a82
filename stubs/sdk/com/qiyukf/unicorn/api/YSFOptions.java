package com.qiyukf.unicorn.api;

/** Stand-in for QiYu's YSFOptions: the SDK's settings given to Unicorn.init. */
public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
}
