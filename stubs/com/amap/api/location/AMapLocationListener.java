// Stand-in for AMap's com.amap.api.location.AMapLocationListener (AMap is not served): hears the
// AMapLocationClient's results.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
