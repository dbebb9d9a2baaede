/*
 * Fades the retry screen's colours to their theme values over 1000 ms after the screen is shown.
 * With retry views present, four ArgbEvaluator animators run: the title text, with this class as
 * listener; the four body texts; the border stroke; and the image tint. Without retry views, and
 * only when the content fragment and both its text views exist, two animators move the content
 * text and hint to ready-screen colours. Each listener re-checks that the views exist and the
 * owner is added on every frame.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Fragment;

public final class RetryColorAnimationTask extends FragmentRunnable implements ValueAnimator.AnimatorUpdateListener {
	public final RetryScreenFragment owner;

	public RetryColorAnimationTask(RetryScreenFragment owner, Fragment fragment) {
		super(fragment);
		this.owner = owner;
	}

	@Override
	public final void execute() {
		if (owner.retryViews != null) {
			// Starts from the colour now on screen, so the fade has no jump at its start.
			Integer colorFrom = owner.retryViews.titleText.getCurrentTextColor();
			Integer colorTo = ZoomThemeHelper.getRetryHeaderTextColor(owner.getActivity());
			ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
			colorAnimation.setDuration(1000);
			colorAnimation.addUpdateListener(this);
			colorAnimation.start();

			Integer colorFrom2 = owner.retryViews.headlineText.getCurrentTextColor();
			Integer colorTo2 = ZoomThemeHelper.getRetrySubtextTextColor(owner.getActivity());
			ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom2, colorTo2);
			colorAnimation2.setDuration(1000);
			colorAnimation2.addUpdateListener(new RetryTextColorListener(this));
			colorAnimation2.start();

			// The stroke and tint animations start from the light configuration's colours, not the
			// current ones, whichever theme is active.
			Integer colorFrom3 = ZoomThemeHelper.resolveColor(owner.getActivity(), ZoomSDK.lightConfig.colors.retryScreenImageBorderColor);
			Integer colorTo3 = ZoomThemeHelper.getRetryImageBorderColor(owner.getActivity());
			ValueAnimator colorAnimation3 = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom3, colorTo3);
			colorAnimation3.setDuration(1000);
			colorAnimation3.addUpdateListener(new StrokeColorListener(this));
			colorAnimation3.start();

			Integer colorFrom4 = ZoomThemeHelper.resolveColor(owner.getActivity(), ZoomSDK.lightConfig.colors.retryScreenOvalStrokeColor);
			Integer colorTo4 = ZoomThemeHelper.getRetryOvalStrokeColor(owner.getActivity());
			ValueAnimator colorAnimation4 = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom4, colorTo4);
			colorAnimation4.setDuration(1000);
			colorAnimation4.addUpdateListener(new ImageBorderFilterListener(this));
			colorAnimation4.start();
		} else if (owner.contentFragment != null && owner.contentFragment.contentText != null && owner.contentFragment.contentHint != null) {
			Integer colorFrom5 = owner.contentFragment.contentText.getCurrentTextColor();
			Integer colorTo5 = ZoomThemeHelper.getReadyHeaderTextColor(owner.getActivity());
			ValueAnimator colorAnimation5 = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom5, colorTo5);
			colorAnimation5.setDuration(1000);
			colorAnimation5.addUpdateListener(new ContentTextColorListener(this));
			colorAnimation5.start();

			Integer colorFrom6 = owner.contentFragment.contentHint.getCurrentTextColor();
			Integer colorTo6 = ZoomThemeHelper.getReadySubtextTextColor(owner.getActivity());
			ValueAnimator colorAnimation6 = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom6, colorTo6);
			colorAnimation6.setDuration(1000);
			colorAnimation6.addUpdateListener(new ContentHintColorListener(this));
			colorAnimation6.start();
		}
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		if (owner.retryViews != null && owner.isAdded()) {
			owner.retryViews.titleText.setTextColor((Integer)animator.getAnimatedValue());
		}
	}

}
