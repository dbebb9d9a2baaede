package com.jalvolia.zoom.sdk;

/**
 * A session activity that takes the camera frames itself when the fallback camera view runs.
 */
public interface ZoomSessionActivityImpl {
    void processFrame(byte[] frame, int width, int height);
}
