package com.amap.api.maps;

/** Stand-in for AMap's checked exception. */
public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
