/*
 * Handles the finish button of the abort-reason screen: it records an analytics event, removes the
 * abort-reason fragment from its host activity, and then tells the fragment's listener that the
 * flow was aborted.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.util.InsightsTracker;

public class AbortFinishClickListener implements View.OnClickListener {
    public final AbortReasonFragment f;

    public AbortFinishClickListener(AbortReasonFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        InsightsTracker.recordEvent("Abort_Reason_Finish button");
        // The cast requires the fragment to sit in a NetworkAwareActivity; any other host throws
        // ClassCastException before the listener is reached.
        UiHelper.removeFragment((NetworkAwareActivity) f.getActivity(), AbortReasonFragment.class);
        if (f.otherSelected) {
            f.otherReasonInput.getText().toString().trim();
        }
        // Without a listener the fragment is still removed; only the abort notification is
        // skipped.
        if (f.listener != null) {
            f.listener.onAbort();
        }
    }
}
