package com.jalvolia.zoom.sdk;

import android.graphics.Color;

/**
 * The feedback bar's settings; a null size means the SDK's default size.
 */
public final class ZoomFeedbackCustomization {
    public ZoomSize size = null;
    public int cornerRadius = 5;
    public int backgroundColors = 0xFF417FB2;
    public int textColor = Color.WHITE;
}
