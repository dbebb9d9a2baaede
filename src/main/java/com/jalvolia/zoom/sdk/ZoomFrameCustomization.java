package com.jalvolia.zoom.sdk;

import android.graphics.Color;

/**
 * The session frame's settings.
 */
public final class ZoomFrameCustomization {
    /**
     * Scale of the frame relative to the screen width.
     */
    public float sizeRatio = 1.0f;
    public int backgroundColor = Color.WHITE;
    public int borderColor = Color.WHITE;
    public int borderWidth = 0;
}
