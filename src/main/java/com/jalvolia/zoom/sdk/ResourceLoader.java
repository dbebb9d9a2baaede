package com.jalvolia.zoom.sdk;

import android.content.Context;

/**
 * Loads what the session screens need once the session config is known.
 */
public final class ResourceLoader {
    public static Context appContext;

    public static void load(Context context) {
        appContext = context.getApplicationContext();
    }
}
