/*
 * Sends one push platform's token to the server and only logs the outcome: the caller gets nothing
 * back, and nothing is retried or shown to the runner.
 */
package com.jalnevik.wwhome.report;

import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.util.LogUtil;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * Reports a push platform's token to the server, so that pushes reach this runner.
 */
public class ReportUtils {
    private static final String TAG = "ReportUtils";

    public static void report(String platform, String token) {
        Api.reportPushToken(platform, token).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // A missing exception is logged with an empty reason.
                LogUtil.d(TAG, "report " + platform + " failed: " + (e == null ? "" : e.getDisplayMessage()));
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.d(TAG, "report " + platform + ": " + s);
            }
        });
    }
}
