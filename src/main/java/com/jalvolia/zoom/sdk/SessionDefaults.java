package com.jalvolia.zoom.sdk;

/**
 * Session settings used when the customization sets none.
 */
public final class SessionDefaults {
    /**
     * Seconds without interaction before a liveness session gives up.
     */
    public static int noInteractionTimeout = 60;
}
