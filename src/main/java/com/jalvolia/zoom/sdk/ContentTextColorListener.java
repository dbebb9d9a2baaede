/*
 * Copies each colour frame of the ready-screen header fade, started by RetryColorAnimationTask,
 * onto the content fragment's main text.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

public final class ContentTextColorListener implements ValueAnimator.AnimatorUpdateListener {
	public RetryColorAnimationTask colorTask;

	public ContentTextColorListener(RetryColorAnimationTask colorTask) {
		this.colorTask = colorTask;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		// Skips frames once the content fragment is gone or the owner is no longer added.
		if (colorTask.owner.contentFragment != null && colorTask.owner.isAdded()) {
			colorTask.owner.contentFragment.contentText.setTextColor((Integer)animator.getAnimatedValue());
		}
	}

}
