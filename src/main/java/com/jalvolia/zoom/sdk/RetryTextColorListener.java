/*
 * Applies each frame of the subtext colour fade from RetryColorAnimationTask to the headline,
 * instruction, hint and subtext views together, so all four change in step. Frames are skipped
 * once the retry views are gone or the owner is no longer added.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

public final class RetryTextColorListener implements ValueAnimator.AnimatorUpdateListener {
	public RetryColorAnimationTask colorTask;

	public RetryTextColorListener(RetryColorAnimationTask colorTask) {
		this.colorTask = colorTask;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		if (colorTask.owner.retryViews != null && colorTask.owner.isAdded()) {
			colorTask.owner.retryViews.headlineText.setTextColor((Integer)animator.getAnimatedValue());
			colorTask.owner.retryViews.instructionText.setTextColor((Integer)animator.getAnimatedValue());
			colorTask.owner.retryViews.hintText.setTextColor((Integer)animator.getAnimatedValue());
			colorTask.owner.retryViews.subtextView.setTextColor((Integer)animator.getAnimatedValue());
		}
	}

}
