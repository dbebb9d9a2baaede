/*
 * Shows the animated face-positioning prompt. setFeedbackState maps a FaceStatus to a string
 * resource. showFeedbackText fades the current text out, and the fade-out listener then swaps in
 * the new string and fades it back in, while an 800 ms lock rejects further changes. setupViews
 * must run after inflation and before any state change, because it finds the child views, sizes
 * the text from the screen and configuration, and builds both animators. startPulseAnimation adds
 * an endless scale pulse only for the two move-closer prompts, and the next text change cancels
 * it.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

public class FeedbackView extends LinearLayout {

	public FeedbackTextView feedbackText;
	public View feedbackContainer;
	public Animator fadeOutAnimator;
	public Animator fadeInAnimator;
	public Animation feedbackAnimation;
	/**
	 * Starts at FACE_NOT_FOUND, so a first setFeedbackState(FACE_NOT_FOUND) counts as unchanged
	 * and shows nothing.
	 */
	public FaceStatus feedbackState = FaceStatus.FACE_NOT_FOUND;
	/**
	 * Requested string resource; 0 until the first prompt, so any first request counts as a
	 * change.
	 */
	public int feedbackTextId = 0;
	/**
	 * Set for 800 ms per change; requests arriving meanwhile are dropped, not queued, and
	 * setFeedbackState leaves feedbackState untouched, so a repeat call later is accepted.
	 */
	public boolean isAnimating = false;

	public final void setupViews() {
		setVisibility(View.INVISIBLE);
		feedbackText = findViewById(R.id.zoomFeedbackText);
		feedbackText.setTypeface(ZoomSDK.lightConfig.textStyle.textFont);
		ZoomThemeHelper.applyTextColor(feedbackText);
		if (Build.VERSION.SDK_INT >= 21)
			feedbackText.setLetterSpacing(ZoomSDK.lightConfig.textStyle.textSpacing);
		// Divides the ScreenUtils aspect ratio by 1.777777778 and the screen width by 340 dp, then
		// multiplies by sizeRatio; e.g. a screen with ratio 1.7778 and 340 dp wide gives factors
		// of 1, so size 18 stays 18 sp.
		feedbackText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
			ZoomSDK.lightConfig.textStyle.textSize * ((ScreenUtils.getScreenAspectRatio() / 1.777777778f) * ((float)Resources.getSystem().getDisplayMetrics().widthPixels / (float) AppUtils.dpToPx(340))) * ZoomSDK.lightConfig.sizeConfig.sizeRatio);
		GradientDrawable feedbackBackground = ZoomThemeHelper.createGradientBackground(getContext());
		feedbackContainer = findViewById(R.id.zoomFeedbackContainer);
		feedbackContainer.setBackground(feedbackBackground);
		if (Build.VERSION.SDK_INT >= 21) {
			// The same scaling is applied to a 20 dp padding, only on API 21 and up; the bottom
			// gets 1.5 times, e.g. 40 px sides give 60 px.
			int padding = (int)((AppUtils.dpToPx(20) * ((ScreenUtils.getScreenAspectRatio() / 1.777777778f) * ((float)Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340)))) * ZoomSDK.lightConfig.sizeConfig.sizeRatio);
			setPadding(padding, padding, padding, (int)(padding * 1.5));
			feedbackContainer.setElevation(AppUtils.dpToPx(ZoomSDK.lightConfig.textStyle.elevation));
			feedbackContainer.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
			feedbackContainer.setClipToOutline(false);
			feedbackContainer.requestLayout();
		};

		// The fade-in is never started here; animationListener starts it when this fade-out ends.
		fadeOutAnimator = ObjectAnimator.ofFloat(feedbackText, View.ALPHA, 0.0f);
		fadeOutAnimator.setDuration(400);
		fadeOutAnimator.addListener(animationListener);

		fadeInAnimator = ObjectAnimator.ofFloat(feedbackText, View.ALPHA, 1.0f);
		fadeInAnimator.setDuration(400);

		// The text height is the ZOOM frame height in pixels times sizeRatio; the width below is
		// derived from it.
		float heightPixels = AppUtils.dpToPx(ZoomThemeHelper.getZoomSize().height) * ZoomSDK.lightConfig.sizeConfig.sizeRatio;
		float widthPixels = AppUtils.dpToPx(ZoomThemeHelper.getZoomSize().width) * ZoomSDK.lightConfig.sizeConfig.sizeRatio;
		feedbackText.getLayoutParams().height = (int) heightPixels;
		float ratio = ZoomSDK.lightConfig.textStyle.relativeWidth;
		// A relativeWidth of -1 is treated as the full frame width.
		if (ratio == -1.0f) {
			ratio = 1.0f;
		}
		// Clamps the width between twice the height and the full width; e.g. height 50, width 300
		// and ratio 0.2 give max(100, 60) = 100. If twice the height exceeds the width, the full
		// width is used.
		float newWidth = Math.min(Math.max((heightPixels * 2), widthPixels * ratio), widthPixels);
		feedbackText.getLayoutParams().width = (int) newWidth;
		feedbackText.requestLayout();
	}

	public final AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			// Reads feedbackTextId when the fade ends; the lock keeps it from changing during the
			// 400 ms fade.
			feedbackText.setText(getResources().getString(feedbackTextId));
			fadeInAnimator.start();
		}
	};

	/**
	 * Does nothing while a change is running or when the requested id is already the current one.
	 */
	private void showFeedbackText(int feedbackTextResourceId) {
		if (!isAnimating && feedbackTextResourceId != feedbackTextId) {
			feedbackTextId = feedbackTextResourceId;
			isAnimating = true;
			fadeOutAnimator.start();
			// Cancels a running pulse and resets the scale, so the new text starts at normal size.
			if (feedbackAnimation != null) {
				feedbackAnimation.cancel();
				feedbackAnimation = null;
				feedbackText.setScaleX(1);
				feedbackText.setScaleY(1);
			}
			// The 800 ms lock covers the 400 ms fade-out plus the 400 ms fade-in.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					isAnimating = false;
				}
			}, 800);
		}
	}

	/**
	 * Checks the requested id, which is set as soon as a change starts, before its text has faded
	 * in. The pulse scales from 1 to 1.15 around the centre, 800 ms each way, and repeats until
	 * showFeedbackText cancels it.
	 */
	public final void startPulseAnimation() {
		if(feedbackTextId == R.string.zoom_feedback_move_phone_closer || feedbackTextId == R.string.zoom_feedback_move_phone_even_closer) {
			feedbackAnimation = new ScaleAnimation(1, 1.15f,1, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			feedbackAnimation.setDuration(800);
			feedbackAnimation.setRepeatMode(Animation.REVERSE);
			feedbackAnimation.setRepeatCount(Animation.INFINITE);
			feedbackText.startAnimation(feedbackAnimation);
		}
	}

	public FeedbackView(final Context context) {
		super(context);
	}

	public FeedbackView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedbackView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Several statuses share a string, such as the four off-centre ones; switching among them
	 * updates feedbackState, but showFeedbackText skips it because the id is unchanged. Statuses
	 * not listed only update feedbackState.
	 */
	public final void setFeedbackState(FaceStatus newFeedbackState) {
		if (newFeedbackState != feedbackState && !isAnimating) {
			feedbackState = newFeedbackState;
			if (newFeedbackState == FaceStatus.HOLD_STEADY) {
				showFeedbackText(R.string.zoom_feedback_hold_steady);
			} else if (newFeedbackState == FaceStatus.MOVE_FACE_CLOSER) {
				showFeedbackText(R.string.zoom_feedback_move_phone_closer);
			} else if (newFeedbackState == FaceStatus.MOVE_FACE_EVEN_CLOSER) {
				showFeedbackText(R.string.zoom_feedback_move_phone_even_closer);
			} else if (newFeedbackState == FaceStatus.MOVE_FACE_FURTHER_AWAY) {
				showFeedbackText(R.string.zoom_feedback_move_phone_away);
			} else if (newFeedbackState == FaceStatus.FACE_CENTERED_TOO_FAR_TOP) {
				showFeedbackText(R.string.zoom_feedback_center_face);
			} else if (newFeedbackState == FaceStatus.FACE_CENTERED_TOO_FAR_BOTTOM) {
				showFeedbackText(R.string.zoom_feedback_center_face);
			} else if (newFeedbackState == FaceStatus.FACE_CENTERED_TOO_FAR_LEFT) {
				showFeedbackText(R.string.zoom_feedback_center_face);
			} else if (newFeedbackState == FaceStatus.FACE_CENTERED_TOO_FAR_RIGHT) {
				showFeedbackText(R.string.zoom_feedback_center_face);
			} else if (newFeedbackState == FaceStatus.MOVE_FACE_AWAY_A_LITTLE) {
				showFeedbackText(R.string.zoom_feedback_move_phone_away);
			} else if (newFeedbackState == FaceStatus.FACE_ROTATED_TOO_FAR_LEFT) {
				showFeedbackText(R.string.zoom_feedback_face_not_upright);
			} else if (newFeedbackState == FaceStatus.FACE_ROTATED_TOO_FAR_RIGHT) {
				showFeedbackText(R.string.zoom_feedback_face_not_upright);
			} else if (newFeedbackState == FaceStatus.FACE_NOT_FOUND) {
				showFeedbackText(R.string.zoom_feedback_face_not_found);
			} else if (newFeedbackState == FaceStatus.MOVE_PHONE_TO_EYE_LEVEL) {
				showFeedbackText(R.string.zoom_feedback_move_phone_to_eye_level);
			} else if (newFeedbackState == FaceStatus.FACE_NOT_LOOKING_STRAIGHT_AHEAD) {
				showFeedbackText(R.string.zoom_feedback_face_not_looking_straight_ahead);
			} else if (newFeedbackState == FaceStatus.USE_EVEN_LIGHTING) {
				showFeedbackText(R.string.zoom_feedback_use_even_lighting);
			}
		}
	}
}
