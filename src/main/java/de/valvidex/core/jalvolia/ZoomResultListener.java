package de.valvidex.core.jalvolia;

import com.jalvolia.zoom.sdk.ZoomSessionResult;

/**
 * Receives the Zoom session result when ZoomSessionProcessor sees a successful completion.
 */
public interface ZoomResultListener {
    void onResult(ZoomSessionResult result);
}
