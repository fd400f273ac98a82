package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the X5 SDK's SslError: the app only names the type. */
public class SslError {
}
