package com.jalvolia.zoom.sdk;

import android.graphics.Color;
import android.graphics.Typeface;

public final class ZoomResultScreenCustomization {
    public int backgroundColors = Color.WHITE;
    public int resultAnimationBackgroundColor = 0xFF417FB2;
    public int resultAnimationForegroundColor = Color.WHITE;
    public int resultAnimationSuccessBackgroundImage = 0;
    public int resultAnimationUnsuccessBackgroundImage = 0;
    public int customActivityIndicatorRotationInterval = 1000;
    public boolean showUploadProgressBar = true;
    public Typeface messageFont = Typeface.DEFAULT;
    public float messageTextSize = 20f;
    public float messageTextSpacing = 0.05f;
}
