package de.valvidex.core.ui;

import com.jalvolia.zoom.sdk.ZoomSDK;

import de.valvidex.core.util.InsightsTracker;

/**
 * Callback for video selfie SDK initialization. On success, it records an insights event and tells
 * the activity through its static helper that video selfie is ready; on failure, it does nothing.
 */
public class ZoomInitCallback extends ZoomSDK.InitializeCallback {

	public final IDnowActivity activity;

	public ZoomInitCallback(IDnowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(boolean success) {
		if (success) {
			InsightsTracker.recordEvent("Video_selfie initialized");
			IDnowActivity.onVideoSelfieReady(activity);
		}
	}
}
