package com.jalvolia.zoom.sdk;

/**
 * A drawable resource for the cancel button; it starts as the built-in one.
 */
public final class ZoomImageCustomization {
    public int customImage = R.drawable.zoom_internal_cancel;
}
