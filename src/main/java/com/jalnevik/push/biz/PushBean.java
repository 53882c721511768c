package com.jalnevik.push.biz;

import com.jalnevik.push.platform.PushPlatform;

/**
 * One push as the receiver hands it on: where it came from and its extra JSON.
 */
public class PushBean {
    public PushPlatform manufacturer;
    public String extra;
}
