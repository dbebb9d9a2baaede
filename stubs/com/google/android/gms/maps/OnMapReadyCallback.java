// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps), declared beside
// the stand-in GoogleMap it receives.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
