package com.jalvolia.zoom.sdk;

public final class ZoomLayoutCustomization {
    public float sizeRatio = 1.0f;
}
