/*
 * Drives the liveness instructions from an animator's progress. Each update turns the animated
 * float into an integer from 0 to 100 and picks a phase from it: right arrow and message, left
 * stop signal, left arrow and message, right stop signal, or nothing shown. It reads and changes
 * views held by the selfie capture fragment.
 */
package de.valvidex.core.ui.main;

import android.animation.ValueAnimator;
import android.view.View;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.render.AnimationResources;

public class LivenessAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SelfieCaptureFragment f;

    public LivenessAnimationListener(SelfieCaptureFragment f) {
        this.f = f;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Expects Float values; e.g. 0.355 becomes 35 after truncation, which falls in the left
        // stop-signal band.
        int animVal = (int) ((Float) animation.getAnimatedValue() * 100.0f);

        if (animVal < 30) {
            // The visibility check keeps the Lottie file from being reloaded on every frame, so
            // the arrow loads once when the phase begins.
            if (f.arrowAnimation.getVisibility() != View.VISIBLE) {
                UiHelper.setLottieAnimation(f.arrowAnimation, "arrow_right.json", AnimationResources.arrowRightAnimation);
                f.arrowAnimation.setVisibility(View.VISIBLE);
            }
            f.messageText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.liveness.v4.instruction.right.message"));
        } else if (animVal < 40) {
            SelfieCaptureFragment.showStopSignalLeft(f);
        } else if (animVal > 50 && animVal <= 80) {
            if (f.arrowAnimation.getVisibility() != View.VISIBLE) {
                UiHelper.setLottieAnimation(f.arrowAnimation, "arrow_left.json", AnimationResources.arrowLeftAnimation);
                f.arrowAnimation.setVisibility(View.VISIBLE);
            }
            f.messageText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.liveness.v4.instruction.left.message"));
            f.stopContainer.setVisibility(View.INVISIBLE);
        } else if (animVal > 80 && animVal < 90) {
            SelfieCaptureFragment.showStopSignalRight(f);
        } else {
            f.arrowAnimation.setVisibility(View.INVISIBLE);
            f.stopContainer.setVisibility(View.INVISIBLE);
        }

    }
}
