// Stand-in for com.google.android.libraries.places.api.net.PlacesClient (Google Places SDK): the
// app only passes the client around (addresses come from Android's Geocoder), so it has no members.
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
