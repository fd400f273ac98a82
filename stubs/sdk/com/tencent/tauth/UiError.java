package com.tencent.tauth;

/** Stand-in for the QQ SDK's UiError: the app reads none of its fields. */
public class UiError {
}
