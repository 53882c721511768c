// Stand-in for AMap's com.amap.api.location.AMapLocationClient: positions come from Android's
// LocationManager (the last known fix at start, then requestLocationUpdates on the option's providers),
// the address fields from Android's Geocoder (asked off the main thread); results reach the listener on the main thread. Without a location permission it reports
// error 12.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AMapLocationClient {
    private static final ExecutorService GEOCODER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "amap-geocoder");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    /** Changes on every start and stop, so that results of an earlier run are dropped. */
    private int session;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"), session);
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : option.providers()) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
                lm.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // this provider is missing or not permitted: the others still report
            }
        }
        if (last != null) {
            report(last);
        }
    }

    public void stopLocation() {
        session++;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(Location location) {
        final int run = session;
        // The fix goes on with the coordinates Android gives, in WGS-84, whereas AMap's client
        // gives positions converted to GCJ-02 within China.
        final AMapLocation result = new AMapLocation(location);
        if (!option.isMockEnable() && location.isFromMockProvider()) {
            result.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_SIMULATION_LOCATION, "模拟位置");
        }
        if (!option.isNeedAddress()) {
            deliver(result, run);
            return;
        }
        GEOCODER.execute(() -> {
            try {
                // The address here depends on Android's Geocoder, which may have no backend on a
                // given device, whereas AMap's client fills the address from its own service.
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(result.getLatitude(), result.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    result.setAddress(found.get(0));
                }
            } catch (Exception e) {
                // no address for this fix: it is reported without one
            }
            deliver(result, run);
        });
    }

    private void deliver(final AMapLocation result, final int run) {
        main.post(() -> {
            if (run != session) {
                return;
            }
            if (option.isOnceLocation()) {
                stopLocation();
            }
            if (listener != null) {
                listener.onLocationChanged(result);
            }
        });
    }
}
