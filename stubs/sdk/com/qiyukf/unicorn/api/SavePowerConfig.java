package com.qiyukf.unicorn.api;

/** Stand-in for QiYu's SavePowerConfig: the app uses the defaults only. */
public class SavePowerConfig {
}
