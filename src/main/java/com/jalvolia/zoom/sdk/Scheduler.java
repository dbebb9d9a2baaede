package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the session limits from the server config and runs the session timeout, which starts
 * when the first face is seen and ends the session as timed out.
 */
public final class Scheduler {
    public static int maxAttempts;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Runnable timeoutTask;

    public static void schedule(Context context, int attempts) {
        maxAttempts = attempts;
    }

    public static synchronized void startTimeout(final ZoomActivity activity) {
        cancelTimeout(activity);
        int seconds = ScreenUtils.timeoutSeconds > 0 ? ScreenUtils.timeoutSeconds : SessionDefaults.noInteractionTimeout;
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                activity.exitSession(true);
            }
        };
        handler.postDelayed(timeoutTask, seconds * 1000L);
    }

    public static synchronized void stopTimeout(ZoomActivity activity) {
        cancelTimeout(activity);
    }

    public static synchronized void cancelTimeout(ZoomActivity activity) {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }
}
