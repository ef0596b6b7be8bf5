package com.amap.api.maps;

import android.location.Location;

/** Stand-in for AMap's source of the my-location dot. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
