package com.jalvolia.zoom.sdk;

import android.content.Context;

/**
 * Session outcome reporting.
 */
public final class Telemetry {
    public static Context appContext;

    public enum ZoomResultType {
        USER_WAS_SUCCESSFUL,
        USER_FAILED,
        USER_TIMED_OUT,
        USER_CANCELLED,
        SESSION_CONTEXT_SWITCH
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
