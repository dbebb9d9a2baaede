/*
 * Shows the success screen for a finished face or liveness step and schedules the next session
 * state. isFace picks the selfie fragment or the liveness fragment. Either way, a task holding
 * state is posted on one of that fragment's views and runs 3000 ms later, so the result stays
 * visible that long. A missing fragment makes the call a no-op.
 */
package de.valvidex.core.ui.views;

import android.graphics.PorterDuff;
import android.view.View;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.main.LivenessFragment;
import de.valvidex.core.ui.main.SelfieCaptureFragment;
import de.valvidex.core.ui.main.SessionStateUpdateTask;
import de.valvidex.core.ui.main.LivenessSessionStateUpdateTask;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.ViewResourceIds;

/**
 * Helper for showing result screens during the session flow.
 */
public class ResultScreenHelper {

    public NetworkAwareActivity host;

    public ResultScreenHelper(NetworkAwareActivity host) {
        this.host = host;
    }

    /**
     * message and isSuccess are used only on the liveness branch. There isSuccess does not change
     * the visuals, which always use confirmation styling; it is only passed on to
     * LivenessSessionStateUpdateTask.
     */
    public void showResult(SessionState state, String message, boolean isSuccess, boolean isFace) {
        if (isFace) {
            SelfieCaptureFragment fragment = SelfieCaptureFragment.findInstance(host);
            if (fragment != null) {
                fragment.fragmentType = 3;
                fragment.updateUiForState();
                int RESULT_SCREEN_VISIBLE_TIME = 3000;
                fragment.successContainer.postDelayed(
                        new SessionStateUpdateTask(fragment, state), RESULT_SCREEN_VISIBLE_TIME
                );
            }
        } else {
            LivenessFragment fragment = LivenessFragment.findFragment(host);
            if (fragment != null) {
                fragment.rightArrow.setVisibility(View.INVISIBLE);
                fragment.leftArrow.setVisibility(View.INVISIBLE);
                fragment.setProgressVisible(false);
                fragment.messageText.setText(message);
                fragment.messageText.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.CONFIRMATION));
                // SRC_IN keeps the background's shape and alpha but replaces its colour with
                // white. The icon below is tinted the same way with the confirmation colour.
                fragment.messageContainer.getBackground().setColorFilter(
                        ThemeColors.getColor(ThemeColors.ColorRole.WHITE),
                        PorterDuff.Mode.SRC_IN
                );
                fragment.successAnimation.setVisibility(View.VISIBLE);
                UiHelper.setLottieAnimation(
                        fragment.successAnimation,
                        "animation_checkmark.json",
                        AnimationResources.checkmarkAnimation
                );
                fragment.icon.setImageResource(ViewResourceIds.confirmationIcon);
                fragment.icon.setColorFilter(
                        ThemeColors.getColor(ThemeColors.ColorRole.CONFIRMATION),
                        PorterDuff.Mode.SRC_IN
                );
                int RESULT_SCREEN_VISIBLE_TIME = 3000;
                // Posting on overlay ties the delayed update to that view's handler, so it runs on
                // the UI thread after the checkmark has had 3000 ms to play.
                fragment.overlay.postDelayed(
                        new LivenessSessionStateUpdateTask(fragment, isSuccess, state), RESULT_SCREEN_VISIBLE_TIME
                );
            }
        }
    }
}
