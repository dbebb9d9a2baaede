package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The face liveness session screen.
 */
public class ZoomSessionActivity extends ZoomActivity implements ZoomSessionActivityImpl {

    /**
     * Starts a session; its result goes to the processor.
     */
    public static void createAndLaunchZoomSession(Context context, ZoomFaceMapProcessor processor) {
        Intent intent = new Intent(context, ZoomSessionActivity.class);
        intent.putExtra(EXTRA_PROCESSOR, ParcelableObjectStore.storeObject(processor));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Processing has begun: the loading cover goes. */
    public void hideLoadingOverlay() {
        backgroundView.setVisibility(android.view.View.GONE);
    }

    @Override
    public void processFrame(byte[] frame, int width, int height) {
        if (sessionController != null) {
            sessionController.submitFrame(frame, width, height, 0, Boolean.FALSE);
        }
    }
}
