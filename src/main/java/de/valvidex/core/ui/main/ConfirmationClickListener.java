/*
 * Continues the flow after the user confirms: the click removes the confirmation fragment from its
 * host, tells the host activity to proceed with true, then records a tracking event.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.util.InsightsTracker;

public class ConfirmationClickListener implements View.OnClickListener {

    public final UserConfirmationFragment owner;

    public ConfirmationClickListener(final UserConfirmationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        // The host must be both a NetworkAwareActivity and an IDnowActivity, or a cast throws
        // ClassCastException.
        final NetworkAwareActivity activity = (NetworkAwareActivity) owner.getActivity();

        UiHelper.removeFragment(activity, UserConfirmationFragment.class);
        ((IDnowActivity) activity).proceed(true);

        InsightsTracker.recordEvent("User_Confirmation_Continue button");
    }
}
