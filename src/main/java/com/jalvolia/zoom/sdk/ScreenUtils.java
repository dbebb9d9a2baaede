package com.jalvolia.zoom.sdk;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Values of the session config and the screen that the session reports.
 */
public final class ScreenUtils {
    public static String sessionId;
    public static int timeoutSeconds;
    public static String displayInfo;

    /** The screen's long side over its short side, e.g. 1.78 for 16:9. */
    public static float getScreenAspectRatio() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (float) Math.max(metrics.widthPixels, metrics.heightPixels) / Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
