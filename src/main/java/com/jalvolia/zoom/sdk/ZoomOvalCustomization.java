package com.jalvolia.zoom.sdk;

import android.graphics.Color;

public final class ZoomOvalCustomization {
    public int strokeColor = 0xFF417FB2;
    public int strokeWidth = 3;
    public int progressStrokeWidth = 10;
    public int progressColor1 = 0xCC0EA8E2;
    public int progressColor2 = Color.WHITE;
}
