// Stand-in for AMap's com.amap.api.maps.AMap (the map itself is a renderer, not rebuilt): it keeps the
// markers the app sets, for the screen and tests to read. Its whole surface:
//   Marker addMarker(MarkerOptions)      (MarkerOptions: position, title; Marker: getPosition, getTitle)
//   List<Marker> getMapScreenMarkers()   the markers now on the map
//   void clear()                         removes every marker
//   void moveCamera(CameraUpdate)        (CameraUpdateFactory.newLatLngZoom): nothing is drawn to move
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final List<Marker> markers = new ArrayList<>();

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
    }
}
