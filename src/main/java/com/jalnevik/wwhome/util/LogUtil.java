package com.jalnevik.wwhome.util;

public class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String info) {
    }
}
