/*
 * Fades the feedback view in from transparent over 750 ms while sliding it down to the Y position
 * it had when run.
 */
package com.jalvolia.zoom.sdk;

import android.view.View;

public final class FeedbackFadeInRunnable implements Runnable {
	public FeedbackView feedbackView;
	public int duration;

	public FeedbackFadeInRunnable(FeedbackView feedbackView) {
		this.feedbackView = feedbackView;
		this.duration = 750;
	}

	@Override
	public final void run() {
		float y = feedbackView.getY();
		feedbackView.setVisibility(View.VISIBLE);
		feedbackView.setAlpha(0.0f);
		// Starts half a container height higher; e.g. y 400 and height 121 start at 340, since the
		// int division gives 60.
		feedbackView.setY((float)(y - (feedbackView.feedbackContainer.getHeight() / 2)));
		feedbackView.animate().setDuration(duration).alpha(1.0f).y(y).start();
	}

}
