/*
 * Wraps the views of a full-screen loading state and a message overlay, and switches them on and
 * off through their visibility. Both play the same Lottie loading animation. showMessage fills in
 * the texts only when the overlay is not yet visible, so a new message needs hideOverlay first.
 * navigateAfterCheck picks the next capture screen from the liveness flag in AppConfig.
 */
package de.valvidex.core.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.main.DocumentCaptureFragment;
import de.valvidex.core.ui.main.DocumentScanFragment;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.ColorRes;

public class LoadingOverlay {
    public ConstraintLayout root;
    public LottieAnimationView loadingAnimation;
    public LottieAnimationView overlayAnimation;
    public ConstraintLayout   overlay;
    public TextView           titleText;
    public TextView           messageText;

    public LoadingOverlay(ConstraintLayout root, LottieAnimationView animation, ConstraintLayout overlay, LottieAnimationView overlayAnimation, TextView titleText, TextView messageText) {
        this.root             = root;
        this.loadingAnimation = animation;
        this.overlayAnimation = overlayAnimation;
        this.overlay          = overlay;
        this.titleText        = titleText;
        this.messageText      = messageText;
    }

    public void showMessage(String title, String message) {
        // While the overlay is visible, repeated calls change nothing, including the texts.
        if (overlay.getVisibility() != View.VISIBLE) {
            overlay.setVisibility(View.VISIBLE);
            overlayAnimation.setVisibility(View.VISIBLE);
            // Both title and message pass through DocumentCaptureKeys.getDisplayName before they
            // are shown.
            titleText.setText(DocumentCaptureKeys.getDisplayName(title));

            titleText.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.WHITE));
            messageText.setText(DocumentCaptureKeys.getDisplayName(message));
            UiHelper.setLottieAnimation(overlayAnimation, "animation_loading.json", AnimationResources.loading);
        }
    }

    public void navigateAfterCheck(IDnowActivity activity) {

        // With liveness enabled the document capture screen opens; otherwise the document scan
        // screen opens.
        if (AppConfig.getInstance().livenessEnabled) {
            DocumentCaptureFragment.show(activity);
        } else {
            DocumentScanFragment.show(activity);
        }
    }

    public void hideOverlay() {
        // GONE rather than INVISIBLE, so the hidden views take no layout space.
        overlay.setVisibility(View.GONE);
        overlayAnimation.setVisibility(View.GONE);
    }

    public void showLoading(Context context) {
        // The background color is set again on every call from a color resource.
        root.setBackgroundColor(context.getResources().getColor(ColorRes.loadingBackground));
        root.setVisibility(View.VISIBLE);
        loadingAnimation.setVisibility(View.VISIBLE);
        UiHelper.setLottieAnimation(loadingAnimation, "animation_loading.json", AnimationResources.loading);
    }

    public void hideLoading() {
        // The background color is left as it is, and the next showLoading sets it again.
        root.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.GONE);
    }
}
