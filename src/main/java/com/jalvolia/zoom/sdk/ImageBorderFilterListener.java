/*
 * Tints the retry image with each frame of the oval-stroke colour fade from
 * RetryColorAnimationTask. SRC_IN replaces the image colours and keeps its shape.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;

public final class ImageBorderFilterListener implements ValueAnimator.AnimatorUpdateListener {
	public RetryColorAnimationTask colorTask;

	public ImageBorderFilterListener(RetryColorAnimationTask colorTask) {
		this.colorTask = colorTask;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		if (colorTask.owner.retryViews != null && colorTask.owner.isAdded()) {
			colorTask.owner.retryViews.retryImage.setColorFilter((Integer)animator.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
		}
	}

}
