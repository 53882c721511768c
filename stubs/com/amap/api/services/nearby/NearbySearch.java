// Stand-in for AMap's com.amap.api.services.nearby.NearbySearch (AMap's "nearby" server is not rebuilt):
// keeps each user's last uploaded position in memory until that user's info is cleared.
package com.amap.api.services.nearby;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class NearbySearch {
    public static final int AMAP = 1;

    private static NearbySearch instance;
    private final Map<String, UploadInfo> uploaded = new HashMap<>();
    private String userID;

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null) {
            instance = new NearbySearch();
        }
        return instance;
    }

    public synchronized void setUserID(String userID) {
        this.userID = userID;
    }

    public synchronized void uploadNearbyInfoAsyn(UploadInfo info) {
        uploaded.put(info.getUserID(), info);
    }

    public synchronized void clearUserInfoAsyn() {
        uploaded.remove(userID);
    }

    /** The user's last uploaded info, or null. */
    public synchronized UploadInfo getUploadInfo(String userID) {
        return uploaded.get(userID);
    }
}
