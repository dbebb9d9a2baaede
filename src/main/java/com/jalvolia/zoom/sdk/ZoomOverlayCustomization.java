package com.jalvolia.zoom.sdk;

public final class ZoomOverlayCustomization {
    public int backgroundColor = 0xB3FFFFFF;
}
