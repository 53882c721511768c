package com.jalnevik.wwhome.wxapi;

/**
 * Declares an empty class with no members.
 */
public class WXUtils {
}
