/*
 * Drives the screen shown before a retry. onCreate arms a 60 s timeout that finishes the activity.
 * It then adds the retry views when images were captured and retry views are enabled, or otherwise
 * a generic content fragment. retryState counts steps: onRetry first slides the content in and
 * shows the ready button, and once the state is above zero it finishes the retry. onReady closes
 * the oval and posts ReadyScreenTask. onPause and onCancel drop pending callbacks and stop the
 * slideshow.
 */
package com.jalvolia.zoom.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class RetryScreenFragment extends BaseZoomFragment {
	/**
	 * Read from the zoomTimeout argument and passed to finishWithTimeout on timeout or cancel.
	 */
	public boolean timedOut;
	public Handler timeoutHandler;
	/**
	 * 0 while the retry views are up, 1 once the content is current; ReadyScreenTask checks for
	 * exactly 1, and onRetry increments it on every call.
	 */
	public int retryState = 0;
	public FeedbackCenterContentFragment contentFragment;
	public RetryViews retryViews;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		timeoutHandler = new Handler();
		// Finishes after 60000 ms unless onPause, onCancel or onRetry removes it first; the null
		// check covers a missing activity.
		timeoutHandler.postDelayed(new FragmentRunnable(this) {
			@Override
			public final void execute() {
				ZoomActivity zoomActivity = (ZoomActivity) getActivity();
				if (zoomActivity != null) {
					timedOut = getArguments().getBoolean("zoomTimeout");
					zoomActivity.finishWithTimeout(timedOut);
				}
			}
		}, 60000);

		getArguments().getBoolean("RetryWarningFlag");
		timedOut = getArguments().getBoolean("zoomTimeout");
		// Created in every case so that onRetry and ReadyScreenTask can show it later, even when
		// the retry views are added now.
		contentFragment = FeedbackCenterContentFragment.newInstance("", "", FeedbackCenterContentFragment.ScreenType.GENERIC);
		retryViews = new RetryViews();
		// Without images, or with retry views off, the content fragment is shown directly and the
		// state starts at 1. If content is also off, nothing is added and the state stays 0.
		if (ZoomNative.getCapturedImages().size() == 0 || !ZoomSDK.lightConfig.useRetryViews) {
			if (ZoomSDK.lightConfig.useContentFragment) {
				getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
					.add(R.id.centerContentFrameLayout, contentFragment)
					.commitAllowingStateLoss();
				retryState = 1;
			}
		} else {
			getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
				.add(R.id.centerContentFrameLayout, retryViews)
				.commitAllowingStateLoss();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Nulling the handler tells onReady that the timeout is gone and must be re-armed.
		if (timeoutHandler != null) {
			timeoutHandler.removeCallbacksAndMessages(null);
			timeoutHandler = null;
		}
		if (retryViews != null) {
			if (retryViews.slideshowView != null) {
				retryViews.slideshowView.stopSlideshow();
			}
		}
	}

	@Override
	public final void onCancel() {
		ZoomActivity zoomActivity = (ZoomActivity) getActivity();
		if (zoomActivity != null) {
			zoomActivity.finishWithTimeout(timedOut);
		}
		if (timeoutHandler != null) {
			timeoutHandler.removeCallbacksAndMessages(null);
			timeoutHandler = null;
		}
		if (retryViews != null) {
			if (retryViews.slideshowView != null) {
				retryViews.slideshowView.stopSlideshow();
			}
		}
	}

	@Override
	public final void onScreenShown() {
		// Posts the colour fade to the main looper; the repeating oval animation is posted to the
		// oval view's queue.
		new Handler(Looper.getMainLooper()).post(new RetryColorAnimationTask(this, this));

		OvalAnimationView ovalAnimationView = ovalView;
		ovalAnimationView.postDelayed(
				new Runnable() {
					@Override
					final public void run() {
						ovalAnimationView.startRepeatingAnimation();
					}
				},
				0);
	}

	@Override
	public final void onRetry() {
		if (retryViews != null) {
			if (retryViews.slideshowView != null) {
				retryViews.slideshowView.stopSlideshow();
			}
		}

		// With content enabled, the fragment slides in and the state stays 0, so the ready-button
		// branch runs; without content, the state jumps to 1 and the retry finishes. E.g. from 0:
		// slide in, then the button after 900 ms, state 1; the next call runs finishRetry after
		// 1000 ms, state 2.
		if (retryState == 0) {
			retryState = 0;
			if (ZoomSDK.lightConfig.useContentFragment) {
				FeedbackCenterContentFragment feedbackFragment = contentFragment;
				getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.zoom_slide_in_left, R.anim.zoom_slide_out_left)
					.replace(R.id.centerContentFrameLayout, feedbackFragment, "centerContentFrameLayout")
					.commitAllowingStateLoss();
				ovalView.startSlideAnimation();
			} else {
				retryState = 1;
			}
		}

		if (retryState > 0) {
			if (timeoutHandler != null) {
				timeoutHandler.removeCallbacksAndMessages(null);
				timeoutHandler = null;
			}
			final RetryScreenFragment retryScreenFragment = this;
			// The timeout is cancelled first, so it cannot finish the activity during this 1000 ms
			// wait.
			runDelayed(new FragmentRunnable(this) {
				@Override
				public final void execute() {
					ZoomActivity zoomActivity = (ZoomActivity) retryScreenFragment.getActivity();
					if (zoomActivity != null) {
						zoomActivity.finishRetry();
					}
				}
			}, 1000);
		} else {
			// After 900 ms, sets the ready label, enables both buttons and picks the dark or light
			// button text colour.
			new Handler().postDelayed(new FragmentRunnable(this) {
				@Override
				public final void execute() {
					RetryScreenFragment.this.nextButton.setText(R.string.zoom_action_im_ready);
					RetryScreenFragment.this.cancelButton.setEnabled(true);
					RetryScreenFragment.this.nextButton.setEnabled(true);
					RetryScreenFragment.this.nextButton.setTextColor((ZoomSDK.isDarkMode() ? ZoomSDK.darkConfig : ZoomSDK.lightConfig).colors.buttonTextNormalColor);
				}
			}, 900);
		}
		retryState++;
	}

	@Override
	public final void onReady() {
		// The next button stays disabled until ReadyScreenTask enables it again.
		hintView.setVisibility(View.GONE);
		nextButton.setEnabled(false);
		OvalAnimationView ovalAnimationView = ovalView;
		int bgColor = ZoomThemeHelper.getBackgroundColor(getActivity());
		ovalAnimationView.postDelayed(
				new Runnable() {
					@Override
					final public void run() {
						ovalAnimationView.startClosingAnimation(bgColor, 0);
					}
				},
				0);

		// Re-arms the 60 s timeout only if it was removed; an existing one keeps its original
		// deadline.
		if (timeoutHandler == null) {
			timeoutHandler = new Handler();
			timeoutHandler.postDelayed(new FragmentRunnable(this) {
				@Override
				public final void execute() {
					ZoomActivity zoomActivity = (ZoomActivity) getActivity();
					if (zoomActivity != null) {
						timedOut = getArguments().getBoolean("zoomTimeout");
						zoomActivity.finishWithTimeout(timedOut);
					}
				}
			}, 60000);
		}
		// Posted through the timeout handler, so removeCallbacksAndMessages in onPause or onCancel
		// also drops it if it has not run yet.
		timeoutHandler.post(new ReadyScreenTask(this, this));
	}
}
