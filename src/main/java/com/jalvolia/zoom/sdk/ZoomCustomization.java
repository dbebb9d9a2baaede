package com.jalvolia.zoom.sdk;

/**
 * The host's settings for the face liveness session.
 */
public final class ZoomCustomization {
    /**
     * The result screen's success text in place of the bundled one; null keeps the bundled text.
     */
    public static String overrideResultScreenSuccessMessage = null;

    /**
     * Seconds without interaction before the session gives up; -1 keeps the SDK default.
     */
    public int livenessCheckNoInteractionTimeout = -1;

    /**
     * Whether the camera view follows the session's expression status.
     */
    public boolean enableStatusUpdates = true;
    public boolean forceOpaqueBackground = false;
    public boolean forceOpaqueOvalStroke = false;
    public boolean useOpaqueBackground = false;

    public ZoomFrameCustomization frameCustomization = new ZoomFrameCustomization();
    public ZoomFeedbackCustomization feedbackCustomization = new ZoomFeedbackCustomization();
    public ZoomOvalCustomization ovalCustomization = new ZoomOvalCustomization();
    public ZoomOverlayCustomization overlayCustomization = new ZoomOverlayCustomization();
    public ZoomGuidanceCustomization guidanceCustomization = new ZoomGuidanceCustomization();
    public ZoomUploadCustomization uploadCustomization = new ZoomUploadCustomization();
    public ZoomResultScreenCustomization resultScreenCustomization = new ZoomResultScreenCustomization();
    public ZoomRetryScreenCustomization retryScreenCustomization = new ZoomRetryScreenCustomization();
    public ZoomIDScanCustomization idScanCustomization = new ZoomIDScanCustomization();
    public ZoomImageCustomization imageCustomization = new ZoomImageCustomization();
    public ZoomLayoutCustomization layoutCustomization = new ZoomLayoutCustomization();
}
