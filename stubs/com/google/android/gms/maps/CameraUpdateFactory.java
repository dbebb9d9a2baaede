// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps): builds the
// camera moves the stand-in GoogleMap applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(current -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    /** Centres on the bounds; the zoom is the largest at which the bounds' span fits a 256 px world tile. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(current -> {
            double latSpan = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude);
            double lngSpan = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude);
            double span = Math.max(Math.max(latSpan, lngSpan), 1e-6);
            float zoom = (float) Math.min(21.0, Math.log(360.0 / span) / Math.log(2));
            return new CameraPosition(bounds.getCenter(), zoom, current.tilt, current.bearing);
        });
    }
}
