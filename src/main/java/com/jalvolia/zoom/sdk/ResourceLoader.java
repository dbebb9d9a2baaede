package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.HapticFeedbackConstants;

/**
 * Loads what the session screens need once the session config is known, and gives the feedback
 * of the session's outcome.
 */
public final class ResourceLoader {
    public static Context appContext;

    public static void load(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void playAnimation(Activity activity, ZoomAnimationType type) {
        activity.getWindow().getDecorView().performHapticFeedback(
                type == ZoomAnimationType.SUCCESS ? HapticFeedbackConstants.VIRTUAL_KEY : HapticFeedbackConstants.LONG_PRESS);
    }
}
