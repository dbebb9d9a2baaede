package com.jalvolia.zoom.sdk;

/**
 * Values of the session config and the screen that the session reports.
 */
public final class ScreenUtils {
    public static String sessionId;
    public static int timeoutSeconds;
    public static String displayInfo;
}
