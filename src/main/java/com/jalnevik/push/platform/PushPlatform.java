package com.jalnevik.push.platform;

/**
 * The push services a message or token can come from.
 */
public enum PushPlatform {
    JIGUANG,
    XIAOMI
}
