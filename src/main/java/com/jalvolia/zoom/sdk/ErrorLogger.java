package com.jalvolia.zoom.sdk;

import android.util.Log;

/**
 * Logs the errors the SDK catches.
 */
public final class ErrorLogger {
    public static final String TAG = "ZoomSDK";

    public static void log(Throwable t) {
        Log.w(TAG, t);
    }

    public static void logError(Throwable t) {
        Log.e(TAG, t.getMessage(), t);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
