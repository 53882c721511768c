/*
 * Static helpers that forward to android.util.Log at debug, info, warning and error levels. The
 * two-argument forms take the caller's tag, and the one-argument d and e use the fixed tag wwhome.
 */
package com.jalnevik.wwhome.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "wwhome";

    private LogUtil() {
    }

    public static void d(String tag, String info) {
        Log.d(tag, info);
    }

    public static void i(String tag, String info) {
        Log.i(tag, info);
    }

    public static void w(String tag, String info) {
        Log.w(tag, info);
    }

    public static void e(String tag, String info) {
        Log.e(tag, info);
    }

    public static void d(String info) {
        Log.d(TAG, info);
    }

    public static void e(String info) {
        Log.e(TAG, info);
    }
}
