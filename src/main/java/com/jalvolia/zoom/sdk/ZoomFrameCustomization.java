package com.jalvolia.zoom.sdk;

/**
 * The session frame's settings.
 */
public final class ZoomFrameCustomization {
    /**
     * Scale of the frame relative to the screen width.
     */
    public float sizeRatio = 1.0f;
}
