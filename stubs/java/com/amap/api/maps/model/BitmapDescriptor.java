package com.amap.api.maps.model;

/** Stand-in for AMap's marker picture: a drawable resource. */
public class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
