package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AMap's location client, handing on to android.location.LocationManager: each fix
 * of the GPS provider reaches the listener as an AMapLocation, with the city and its code and
 * description in the extras ("citycode", "desc") where the process's Geocoder (getGeocoder)
 * finds an address.
 */
public class LocationManagerProxy {
    private final Context context;
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners =
            new HashMap<AMapLocationListener, LocationListener>();

    private static Geocoder geocoder;

    /** The one Geocoder the stand-in asks for the city of a fix. */
    public static synchronized Geocoder getGeocoder(Context context) {
        if (geocoder == null)
            geocoder = new Geocoder(context.getApplicationContext());
        return geocoder;
    }

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * Ignored in this stub; only the GPS provider is ever asked for fixes.
     */
    public void setGpsEnable(boolean enable) {
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        removeUpdates(listener);
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toAMapLocation(location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        listeners.put(listener, forward);
        try {
            // The provider argument is ignored, so AMap's network provider gives only GPS fixes
            // here; without the permission or a GPS provider, the listener is dropped and simply
            // never hears anything.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, forward,
                    Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            listeners.remove(listener);
        }
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       AMapLocationListener listener) {
        requestLocationData(provider, minTime, minDistance, listener);
    }

    private AMapLocation toAMapLocation(Location location) {
        AMapLocation result = new AMapLocation(location);
        Bundle extras = new Bundle();
        try {
            List<Address> addresses = getGeocoder(context).getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                result.setCity(address.getLocality());
                // Holds the postal code, not AMap's city dialing code; when no address is found,
                // citycode and desc are absent and the city stays empty.
                extras.putString("citycode", address.getPostalCode());
                extras.putString("desc", address.getAddressLine(0));
            }
        } catch (Exception e) {
        }
        result.setExtras(extras);
        return result;
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null)
            manager.removeUpdates(forward);
    }

    public void destory() {
        for (LocationListener forward : listeners.values())
            manager.removeUpdates(forward);
        listeners.clear();
    }
}
