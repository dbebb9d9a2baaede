/*
 * Copies each colour frame of the ready-screen hint fade, started by RetryColorAnimationTask, onto
 * the content fragment's hint text.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

public final class ContentHintColorListener implements ValueAnimator.AnimatorUpdateListener {
	public RetryColorAnimationTask colorTask;

	public ContentHintColorListener(RetryColorAnimationTask colorTask) {
		this.colorTask = colorTask;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		// Skips frames once the content fragment is gone or the owner is no longer added.
		if (colorTask.owner.contentFragment != null && colorTask.owner.isAdded()) {
			colorTask.owner.contentFragment.contentHint.setTextColor((Integer)animator.getAnimatedValue());
		}
	}

}
