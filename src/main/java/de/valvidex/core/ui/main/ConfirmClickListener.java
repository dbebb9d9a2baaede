/*
 * Handles the confirm tap on the user feedback screen: it clears the host IDnowActivity's capture
 * and upload failure flags, closes the feedback fragment and reprocesses the pending state as a
 * retry.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import de.valvidex.core.ui.IDnowActivity;

public class ConfirmClickListener
implements View.OnClickListener {
    public final UserFeedbackFragment fragment;

    public ConfirmClickListener(UserFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity instanceof IDnowActivity) {
            IDnowActivity iDnowActivity = (IDnowActivity)activity;

            iDnowActivity.timer.cancel(true);

            iDnowActivity.captureFailed = false;
            iDnowActivity.uploadFailed = false;
            UserFeedbackFragment.close(iDnowActivity);
            // Set after closing and before processState, so the pending state is handled with
            // retrying true.
            iDnowActivity.retrying = true;
            iDnowActivity.processState(iDnowActivity.pendingState);
        }
    }
}
