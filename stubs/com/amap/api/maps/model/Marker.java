// Stand-in for AMap's com.amap.api.maps.model.Marker: a marker on an AMap (see AMap).
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;
    private final String title;

    /** Made by AMap.addMarker. */
    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
