/*
 * Handles the cancel button of the session-timeout screen. On click it removes the timeout
 * fragment from its activity, then sends a "cancel-timeout" action to that activity.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;

public class CancelTimeoutListener implements View.OnClickListener {
    public final SessionTimeoutFragment fragment;

    public CancelTimeoutListener(SessionTimeoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Removal comes first, so the timeout screen is already being taken down when the action
        // is reported.
        UiHelper.removeFragment((NetworkAwareActivity) fragment.getActivity(), SessionTimeoutFragment.class);
        IDnowActivity activity = (IDnowActivity) this.fragment.getActivity();
        // getActivity returns null once the fragment is detached, so the action is only sent while
        // an activity is present.
        if (activity != null) {
            activity.sendAction("cancel-timeout");
        }
    }
}
