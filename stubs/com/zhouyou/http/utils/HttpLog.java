// Stand-in for RxEasyHttp's com.zhouyou.http.utils.HttpLog: logs to logcat under "RxEasyHttp".
package com.zhouyou.http.utils;

import android.util.Log;

public final class HttpLog {
    private HttpLog() {
    }

    public static void e(String msg) {
        Log.e("RxEasyHttp", msg);
    }
}
