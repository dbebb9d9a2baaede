package com.jalvolia.zoom.sdk;

/**
 * The host's settings for the face liveness session.
 */
public final class ZoomCustomization {
    /**
     * Seconds without interaction before the session gives up; -1 keeps the SDK default.
     */
    public int livenessCheckNoInteractionTimeout = -1;

    /**
     * Whether the camera view follows the session's expression status.
     */
    public boolean enableStatusUpdates = true;

    public ZoomFrameCustomization frameCustomization = new ZoomFrameCustomization();
}
