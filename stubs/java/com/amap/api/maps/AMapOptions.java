package com.amap.api.maps;

/** Stand-in for AMap's option constants. */
public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
}
