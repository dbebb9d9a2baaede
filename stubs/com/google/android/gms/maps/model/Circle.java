// Stand-in for com.google.android.gms.maps.model.Circle (play-services-maps): a circle of the
// stand-in GoogleMap, kept as state.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Circle {
    private final LatLng center;
    private final double radius;
    private boolean visible;
    private boolean removed;

    public Circle(GoogleMap map, CircleOptions options) {
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.visible = options.isVisible();
    }

    public void remove() { removed = true; }
    public boolean isRemoved() { return removed; }
    public LatLng getCenter() { return center; }
    public double getRadius() { return radius; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
