/*
 * Switches the centre area to its ready state when onReady posts it. At retryState 1 it swaps in a
 * ready-oval content fragment, shows the ovals at full fill and schedules ReadyHoldTask. Otherwise
 * it restarts the retry slideshow if slideshow images exist. In both cases it re-enables the next
 * button.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Handler;

public final class ReadyScreenTask extends FragmentRunnable {
	public final RetryScreenFragment owner;

	public ReadyScreenTask(RetryScreenFragment owner, Fragment fragment) {
		super(fragment);
		this.owner = owner;
	}

	@Override
	public final void execute() {
		// Passes the oval's top and bottom bounds to the fragment. It is stored in
		// owner.contentFragment on both branches but committed only when retryState is 1.
		owner.contentFragment = FeedbackCenterContentFragment.newInstance(owner.getResources().getString(R.string.zoom_instructions_header_ready), owner.getResources().getString(R.string.zoom_instructions_message_ready), FeedbackCenterContentFragment.ScreenType.READY_OVAL, owner.ovalView.getOvalBounds().top, owner.ovalView.getOvalBounds().bottom);
		if (owner.retryState == 1) {
			owner.getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
				.replace(R.id.centerContentFrameLayout, owner.contentFragment)
				.commitAllowingStateLoss();
			owner.nextButton.setText(R.string.zoom_action_im_ready);
			owner.ovalView.fillPaint.setAlpha(255);
			owner.ovalView.showOvals();
			new Handler().postDelayed(new ReadyHoldTask(this, owner), 500);
		} else {
			if (owner.retryViews != null) {
				// The slideshow restarts through RetryStartTask 10 ms later, and only when there
				// are slideshow images.
				if (ZoomThemeHelper.getRetrySlideshowImages().length != 0)  {
					new Handler().postDelayed(new RetryStartTask(this, owner), 10);
				}
			}
			owner.nextButton.setText(R.string.zoom_action_ok);
		}
		owner.nextButton.setEnabled(true);
	}
}
