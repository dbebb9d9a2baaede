package com.jalvolia.zoom.sdk;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Session outcome reporting to the SDK's server.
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

    public static boolean isEnabled() {
        return ConfigStore.getSettings().telemetryEnabled;
    }

    /**
     * Sends a session's outcome; a face scan's data goes as the JSON body. Reporting never stops
     * the session: a failure is logged.
     */
    public static void report(Context context, Boolean addTag, ZoomResultType result, String details, JsonObject host, String message) {
        try {
            ApiPayload payload = new ApiPayload(SessionController.sessionId, host, null, result.name(), details, message, result.name(), "");
            ZoomSessionManager.getInstance(context).postSessionData(context, payload, addTag, new ZoomSessionManager.SuccessListener() {
            });
        } catch (Throwable t) {
            ErrorLogger.logException(t);
        }
    }
}
