/*
 * Restarts the retry slideshow. ReadyScreenTask posts it 10 ms after confirming that retry views
 * and slideshow images exist.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;

public final class RetryStartTask extends FragmentRunnable {
	public ReadyScreenTask readyTask;

	public RetryStartTask(ReadyScreenTask readyTask, Fragment fragment) {
		super(fragment);
		this.readyTask = readyTask;
	}

	@Override
	public final void execute() {
		readyTask.owner.retryViews.slideshowView.startSlideshow();
	}
}
