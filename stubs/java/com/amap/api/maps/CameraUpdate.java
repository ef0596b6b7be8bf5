package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** Stand-in for AMap's camera change: the camera it gives from the current one. */
public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current);
}
