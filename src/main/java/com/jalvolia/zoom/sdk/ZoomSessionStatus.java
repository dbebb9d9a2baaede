package com.jalvolia.zoom.sdk;

public enum ZoomSessionStatus {
    SESSION_COMPLETED_SUCCESSFULLY,
    SESSION_UNSUCCESSFUL,
    TIMEOUT,
    USER_CANCELLED,
    CAMERA_ERROR
}
