package com.jalvolia.zoom.sdk;

import android.content.Context;

/**
 * Holds the session limits from the server config.
 */
public final class Scheduler {
    public static int maxAttempts;

    public static void schedule(Context context, int attempts) {
        maxAttempts = attempts;
    }
}
