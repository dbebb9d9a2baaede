package com.jalvolia.zoom.sdk;

public enum DetectionStage {
    DETECTING_LIGHT_MODE,
    DETECTING_FACE_EXPRESSION,
    READY_TO_START_ZOOM_SESSION
}
