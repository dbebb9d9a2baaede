/*
 * Starts the oval animation. ReadyScreenTask posts it 500 ms after showing the ovals, and the
 * zero-delay post runs it on the oval view's next message pass.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;

public final class ReadyHoldTask extends FragmentRunnable {
	public ReadyScreenTask readyTask;

	public ReadyHoldTask(ReadyScreenTask readyTask, Fragment fragment) {
		super(fragment);
		this.readyTask = readyTask;
	}

	@Override
	public final void execute() {
		OvalAnimationView ovalAnimationView = readyTask.owner.ovalView;
		ovalAnimationView.postDelayed(
			new Runnable() {
				@Override
				final public void run() {
					ovalAnimationView.startAnimation();
				}
			},
			0
		);
	}
}
