/*
 * Redraws the shared stroke drawable with each frame of the border colour fade, keeping the
 * configured border width. It sets the drawable as the background of both the content and border
 * views, and skips frames once the retry views are gone or the owner is detached.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

public final class StrokeColorListener implements ValueAnimator.AnimatorUpdateListener {
	public RetryColorAnimationTask colorTask;

	public StrokeColorListener(RetryColorAnimationTask colorTask) {
		this.colorTask = colorTask;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		if (colorTask.owner.retryViews != null && colorTask.owner.isAdded()) {
			colorTask.owner.retryViews.strokeDrawable.setStroke(ZoomThemeHelper.getRetryImageBorderWidth(), (Integer)animator.getAnimatedValue());
			colorTask.owner.retryViews.contentView.setBackground(colorTask.owner.retryViews.strokeDrawable);
			colorTask.owner.retryViews.borderView.setBackground(colorTask.owner.retryViews.strokeDrawable);
		}
	}

}
