package com.jalvolia.zoom.sdk;

import android.graphics.Color;

/**
 * The ready and retry screens' settings. Colors are color ints or color resource ids; 0 or -1
 * where noted means the SDK's default.
 */
public final class ZoomGuidanceCustomization {
    public static final class Images {
        public int idealZoomImage = 0;
        public int cameraPermissionsScreenImage = 0;
    }

    public Images images = new Images();
    public int backgroundColors = Color.WHITE;
    public int foregroundColor = Color.BLACK;
    public int readyScreenHeaderTextColor = 0;
    public int readyScreenSubtextTextColor = 0;
    public int readyScreenOvalFillColor = 0x40FFFFFF;
    public int readyScreenTextBackgroundCornerRadius = -1;
    public int retryScreenHeaderTextColor = 0;
    public int retryScreenSubtextTextColor = 0;
    public int retryScreenImageBorderColor = Color.BLACK;
    public int retryScreenImageBorderWidth = -1;
    public int retryScreenImageCornerRadius = -1;
    public int retryScreenOvalStrokeColor = Color.WHITE;
    public int retryScreenIdealZoomImage = 0;
    public int[] retryScreenSlideshowImages = new int[0];
    public int cameraPermissionsScreenImage = 0;
    public int buttonCornerRadius = -1;
    public int buttonBorderWidth = -1;
}
