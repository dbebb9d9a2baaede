package com.jalvolia.zoom.sdk;

import android.os.Build;

/**
 * The device description handed to the native session.
 */
public final class DeviceInfo {
    public static String describe() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
