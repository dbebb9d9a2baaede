// Stand-in for com.google.android.gms.location.LocationServices (play-services-location): hands out a
// FusedLocationProviderClient that reads the device's last known location from the platform
// LocationManager, since the fused provider needs Google Play services.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        final LocationManager locationManager =
                (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return new FusedLocationProviderClient() {
            @Override
            public Task<Location> getLastLocation() {
                try {
                    Location newest = null;
                    for (String provider : locationManager.getProviders(true)) {
                        Location location = locationManager.getLastKnownLocation(provider);
                        if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                            newest = location;
                        }
                    }
                    return Tasks.forResult(newest);
                } catch (SecurityException e) {
                    // Without the location permission the request fails, as the fused provider's does.
                    return Tasks.forException(e);
                }
            }
        };
    }
}
