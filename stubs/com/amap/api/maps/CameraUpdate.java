// Stand-in for AMap's com.amap.api.maps.CameraUpdate: a camera move made by CameraUpdateFactory (see AMap).
package com.amap.api.maps;

public final class CameraUpdate {
}
