// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location):
// the fused provider needs Google Play services on the device, which the program's runs lack. Only
// the member the app calls.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.tasks.Task;

public interface FusedLocationProviderClient {
    /** The newest location the device knows, or null when it knows none. */
    Task<Location> getLastLocation();
}
