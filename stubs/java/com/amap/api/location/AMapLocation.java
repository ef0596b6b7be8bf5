package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location: an android.location.Location with the city it lies in, when the
 * platform's Geocoder knows it (see LocationManagerProxy), else an empty name.
 */
public class AMapLocation extends Location {
    private String city = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city == null ? "" : city;
    }
}
