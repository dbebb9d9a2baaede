/*
 * Handles the retry tap on the user confirmation screen by removing UserConfirmationFragment,
 * setting the activity's confirmed state to false and recording a retry event.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.util.InsightsTracker;

public class RetryClickListener implements View.OnClickListener {

    public final UserConfirmationFragment fragment;

    public RetryClickListener(UserConfirmationFragment confirmationFragment) {
        fragment = confirmationFragment;
    }

    @Override
    public void onClick(View v) {
        // The host must be the activity type that has setConfirmed; any other host makes the casts
        // throw ClassCastException.
        NetworkAwareActivity activity = (NetworkAwareActivity) fragment.getActivity();

        UiHelper.removeFragment(activity, UserConfirmationFragment.class);

        ((IDnowActivity) activity).setConfirmed(false);
        InsightsTracker.recordEvent("User_Confirmation_Retry button");
    }
}
