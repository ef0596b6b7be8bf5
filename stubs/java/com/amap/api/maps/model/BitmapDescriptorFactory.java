package com.amap.api.maps.model;

/** Stand-in for AMap's factory of marker pictures. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
