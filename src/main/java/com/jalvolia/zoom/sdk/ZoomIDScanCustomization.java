package com.jalvolia.zoom.sdk;

import android.graphics.Color;

public final class ZoomIDScanCustomization {
    public int selectionScreenBackgroundColors = Color.WHITE;
    public int selectionScreenForegroundColor = Color.BLACK;
    public int selectionScreenBrandingImage = 0;
    public int captureScreenBackgroundColor = Color.WHITE;
    public int captureScreenForegroundColor = Color.BLACK;
    public int captureScreenFocusMessageTextColor = Color.BLACK;
    public int captureScreenTextBackgroundCornerRadius = 8;
    public int captureScreenTextBackgroundBorderWidth = 0;
    public int captureFrameStrokeColor = Color.WHITE;
    public int captureFrameStrokeWidth = 2;
    public int captureFrameCornerRadius = 12;
    public int reviewScreenForegroundColor = Color.BLACK;
    public int reviewScreenTextBackgroundCornerRadius = 8;
    public int reviewScreenTextBackgroundBorderWidth = 0;
    public int inactiveTorchButtonImage = 0;
    public int buttonCornerRadius = 8;
    public int buttonBorderWidth = 0;
}
