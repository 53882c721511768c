// Stand-in for AMap's com.amap.api.services.nearby.UploadInfo: a user's position for NearbySearch.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class UploadInfo {
    private int coordType;
    private LatLonPoint point;
    private String userID;

    public void setCoordType(int coordType) {
        this.coordType = coordType;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getCoordType() {
        return coordType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getUserID() {
        return userID;
    }
}
