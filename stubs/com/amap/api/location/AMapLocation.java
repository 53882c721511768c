// Stand-in for AMap's com.amap.api.location.AMapLocation: a position from Android's LocationManager
// (it is an android.location.Location) with the address fields that Android's Geocoder gives for it:
// city = locality, district = subLocality, poiName = featureName, adCode = the Address extra "adcode"
// (Android's Address has no field for it). Text fields are "" when unknown. errorCode 0 is a good fix; else errorInfo says why.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_SIMULATION_LOCATION = 15;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String city = "";
    private String district = "";
    private String adCode = "";
    private String poiName = "";

    public AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setErrorCode(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddress(Address a) {
        city = text(a.getLocality());
        district = text(a.getSubLocality());
        poiName = text(a.getFeatureName());
        adCode = a.getExtras() == null ? "" : text(a.getExtras().getString("adcode"));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getPoiName() {
        return poiName;
    }
}
