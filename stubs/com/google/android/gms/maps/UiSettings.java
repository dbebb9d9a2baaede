// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps): the map's UI switches,
// kept as state.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true;
    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean zoomControlsEnabled;
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGesturesEnabled = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGesturesEnabled = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGesturesEnabled = enabled; }

    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }
    public boolean isCompassEnabled() { return compassEnabled; }
    public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }
    public boolean isTiltGesturesEnabled() { return tiltGesturesEnabled; }
    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }
    public boolean isZoomGesturesEnabled() { return zoomGesturesEnabled; }
    public boolean isScrollGesturesEnabled() { return scrollGesturesEnabled; }
}
