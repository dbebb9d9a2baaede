package com.jalvolia.zoom.sdk;

import android.graphics.Typeface;

/**
 * The typefaces of the session screens.
 */
public final class ZoomFonts {
    public static Typeface regularFont = Typeface.DEFAULT;
    public static Typeface boldFont = Typeface.DEFAULT_BOLD;
}
