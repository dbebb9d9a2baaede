package com.jalvolia.zoom.sdk;

/**
 * What a session hands to the face map processor.
 */
public final class ZoomSessionResult {
    public final ZoomSessionStatus status;
    public final ZoomFaceBiometricMetrics faceMetrics;
    public final String sessionId;

    public ZoomSessionResult(ZoomSessionStatus status, ZoomFaceBiometricMetrics faceMetrics, String sessionId) {
        this.status = status;
        this.faceMetrics = faceMetrics;
        this.sessionId = sessionId;
    }

    public ZoomSessionStatus getStatus() {
        return status;
    }

    public ZoomFaceBiometricMetrics getFaceMetrics() {
        return faceMetrics;
    }

    public String getSessionId() {
        return sessionId;
    }
}
