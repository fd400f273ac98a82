package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Umeng push's UMessage: the fields of a pushed message. */
public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    /** "go_app", "go_url", "go_activity" or "go_custom" */
    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public Map<String, String> extra = new HashMap<>();
}
