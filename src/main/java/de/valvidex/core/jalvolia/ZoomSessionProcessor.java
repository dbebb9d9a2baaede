/*
 * Starts a Zoom session on construction and, as its face map processor, receives the result while
 * Zoom waits. On success the result goes to listener and the callback is kept; otherwise the
 * callback is cancelled and dropped.
 */
package de.valvidex.core.jalvolia;

import android.content.Context;

import com.jalvolia.zoom.sdk.ZoomFaceMapProcessor;
import com.jalvolia.zoom.sdk.ZoomFaceMapResultCallback;
import com.jalvolia.zoom.sdk.ZoomSessionActivity;
import com.jalvolia.zoom.sdk.ZoomSessionResult;
import com.jalvolia.zoom.sdk.ZoomSessionStatus;

public class ZoomSessionProcessor implements ZoomFaceMapProcessor {
    public ZoomResultListener listener;
    public ZoomFaceMapResultCallback callback;

    /**
     * The session launch is requested from the constructor, so listener can only be assigned after
     * that request.
     */
    public ZoomSessionProcessor(Context context) {
        ZoomSessionActivity.createAndLaunchZoomSession(context, this);
    }

    /**
     * Runs when the object is garbage collected; a callback still held, which happens only after a
     * successful result, is reported as succeeded then.
     */
    @Override
    public void finalize() {
        if (callback != null) {
            callback.succeed();
        }
    }

    @Override
    public void processZoomSessionResultWhileZoomWaits(ZoomSessionResult zoomSessionResult, ZoomFaceMapResultCallback zoomFaceMapResultCallback) {
        this.callback = zoomFaceMapResultCallback;
        // Pending tagged HTTP calls are cancelled before the result is acted on.
        ZoomHttpClient.cancelZoomRequests();
        
        if (zoomSessionResult.getStatus() == ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
            if (listener != null) {
                listener.onResult(zoomSessionResult);
            }
        } else {
            callback.cancel();
            callback = null;
        }
    }
}
