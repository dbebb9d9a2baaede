/*
 * Handles the abort screen's submit button in one of two ways, depending on AppConfig's skipIntro.
 * When it is true, the fragment stays on screen: the chosen reason is logged, the form views are
 * hidden, and the thank-you text and finish button are shown. When it is false, the reason (or its
 * absence) is logged, the fragment is removed, and the owner's AbortListener is told.
 */
package de.valvidex.core.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.data.easyrs.CommonHelper;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.InsightsTracker;

public class CancelClickListener implements View.OnClickListener {

    /**
     * Despite its name, this field holds whatever the fragment passes last to the constructor,
     * which is the finish button. The fragment's own submit button is reached through
     * owner.submitButton.
     */
    public final IDnowPrimaryButton submitButton;
    public final AbortReasonFragment owner;
    public final ConstraintLayout layout;
    public final LottieAnimationView animationView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView thankYouView;

    public CancelClickListener(AbortReasonFragment owner, ConstraintLayout layout, LottieAnimationView animationView, TextView titleView, TextView subtitleView, TextView thankYouView, IDnowPrimaryButton submitButton) {
        this.owner = owner;
        this.layout = layout;
        this.animationView = animationView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.thankYouView = thankYouView;
        this.submitButton = submitButton;
    }

    @Override
    public void onClick(View view) {
        if (AppConfig.getInstance().skipIntro) {
            InsightsTracker.recordEventWithMessage("Abort_Reason Cancel identification button", owner.selectedReason);
            layout.setVisibility(View.GONE);
            animationView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            owner.submitButton.setVisibility(View.GONE);
            thankYouView.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            if (owner.reasonSelected) {
                InsightsTracker.recordEventWithMessage("Abort_Reason Cancel identification button", owner.selectedReason);
            } else {
                InsightsTracker.recordEvent("Abort_Reason: Cancel without reason");
            }
            // Removal is requested before onAbort, so the listener runs after the fragment has
            // been asked to go. A null listener just skips the callback.
            CommonHelper.removeFragment((NetworkAwareActivity) owner.getActivity(), AbortReasonFragment.class);
            if (null != owner.listener) {
                owner.listener.onAbort();
            }
        }
    }
}
