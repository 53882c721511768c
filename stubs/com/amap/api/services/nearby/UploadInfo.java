// Stand-in for AMap's com.amap.api.services.nearby.UploadInfo: a user's position for NearbySearch.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class UploadInfo {
    private LatLonPoint point;
    private String userID;

    /** AMap's is the only coordinate system here. */
    public void setCoordType(int coordType) {
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getUserID() {
        return userID;
    }
}
