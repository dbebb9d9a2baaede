/*
 * Handles the close button of the user feedback screen by opening the abort popup on the
 * fragment's activity and logging the cancel label for the fragment's current session state.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.InsightsTracker;

public class CloseClickListener implements View.OnClickListener {
    public final UserFeedbackFragment fragment;

    public CloseClickListener(UserFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The cast assumes the fragment is attached to an IDnowActivity, and the popup is shown
        // before the event is recorded.
        final IDnowActivity ac = (IDnowActivity) fragment.getActivity();
        AbortPopupFragment.showAbortPopup(ac);
        InsightsTracker.recordEvent(InsightsTracker.getCancelLabel(fragment.sessionState));
    }
}
