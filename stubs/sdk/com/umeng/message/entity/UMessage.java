package com.umeng.message.entity;

/** Stand-in for Umeng push's UMessage: the fields of a pushed message that a notification click reads. */
public class UMessage {
    /** "go_app", "go_url", "go_activity" or "go_custom" */
    public String after_open;
    public String url;
    public String custom;
}
