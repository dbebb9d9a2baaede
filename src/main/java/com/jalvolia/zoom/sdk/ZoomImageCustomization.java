package com.jalvolia.zoom.sdk;

/**
 * A drawable resource for the cancel button; 0 keeps the built-in one.
 */
public final class ZoomImageCustomization {
    public int customImage = 0;
}
