/*
 * Handles the abort popup's "no" button by logging an insights event and, when the popup has a
 * result listener, reporting Boolean.FALSE to it.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.util.InsightsTracker;

public class AbortCancelListener implements View.OnClickListener {
    public final AbortPopupFragment dialog;

    public AbortCancelListener(AbortPopupFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        final String tag = AbortPopupFragment.TAG;

        InsightsTracker.recordEvent("Abort_popup no");
        // A null listener only skips the callback, and the event has already been recorded.
        if (dialog.resultListener != null) {
            dialog.resultListener.onAbortResult(Boolean.FALSE);
        }
    }
}
