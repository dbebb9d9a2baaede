/*
 * Click handler for the abort-reason screen's cancel action: it records an InsightsTracker event,
 * then removes the AbortReasonFragment from the fragment's host activity.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.util.InsightsTracker;

public class AbortReasonCancelListener
        implements View.OnClickListener {
    public final AbortReasonFragment reasonFragment;

    public AbortReasonCancelListener(AbortReasonFragment fragment) {
        this.reasonFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        InsightsTracker.recordEvent("Abort_Reason_Cancel button");
        // The cast throws ClassCastException when the host is not a NetworkAwareActivity.
        UiHelper.removeFragment((NetworkAwareActivity) reasonFragment.getActivity(), AbortReasonFragment.class);
    }
}
