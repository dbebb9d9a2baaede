package com.jalvolia.zoom.sdk;

import android.graphics.Color;

/**
 * The screen shown while the processor works on the session result.
 */
public final class ZoomUploadCustomization {
    public int backgroundColors = Color.WHITE;
    public int foregroundColor = Color.BLACK;
    public int activityIndicatorColor = 0xFF417FB2;
    public int customActivityIndicatorImage = 0;
    public int uploadProgressFillColor = 0xFF417FB2;
    public int uploadProgressTrackColor = 0x33000000;
}
