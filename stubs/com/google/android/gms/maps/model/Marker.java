// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps): a marker of the
// stand-in GoogleMap, its options kept as state.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean visible;
    private float zIndex;
    private float anchorU;
    private float anchorV;
    private Object tag;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.visible = options.isVisible();
        this.zIndex = options.getZIndex();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
    }

    private boolean removed;

    public void remove() {
        removed = true;
    }

    /** Whether remove() took it off the map. */
    public boolean isRemoved() { return removed; }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
}
