package com.jalvolia.zoom.sdk;

/**
 * The processor's answer to a session result: succeed ends the session as passed, cancel as
 * cancelled.
 */
public interface ZoomFaceMapResultCallback {
    void succeed();

    void cancel();
}
