// Stand-in for com.google.android.gms.maps.model.GroundOverlay (play-services-maps): an overlay of
// the stand-in GoogleMap, kept as state.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class GroundOverlay {
    private final LatLngBounds bounds;
    private boolean visible;
    private boolean removed;

    public GroundOverlay(GoogleMap map, GroundOverlayOptions options) {
        this.bounds = options.getBounds();
        this.visible = options.isVisible();
    }

    public void remove() { removed = true; }
    public boolean isRemoved() { return removed; }
    public LatLngBounds getBounds() { return bounds; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
