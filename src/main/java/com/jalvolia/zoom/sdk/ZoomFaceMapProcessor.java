package com.jalvolia.zoom.sdk;

/**
 * Receives the result of a session while the session screen waits for the answer.
 */
public interface ZoomFaceMapProcessor {
    void processZoomSessionResultWhileZoomWaits(ZoomSessionResult zoomSessionResult, ZoomFaceMapResultCallback zoomFaceMapResultCallback);
}
