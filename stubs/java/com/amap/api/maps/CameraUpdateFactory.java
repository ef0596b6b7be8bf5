package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Stand-in for AMap's camera changes. */
public class CameraUpdateFactory {

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c) {
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c) {
                return position;
            }
        };
    }

    /** Centres on the bounds, with a zoom at which their larger side spans about one screen. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        // Unlike AMap, padding and the view's size are ignored: a 0.5° span gives zoom log2(720),
        // about 9.49, and a span of 360° or more gives zoom 0 or less.
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c) {
                double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                        bounds.northeast.longitude - bounds.southwest.longitude);
                float zoom = span <= 0 ? 18 : (float) Math.min(18, Math.log(360 / span) / Math.log(2));
                return new CameraPosition(new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                        (bounds.northeast.longitude + bounds.southwest.longitude) / 2), zoom, c.tilt, c.bearing);
            }
        };
    }
}
