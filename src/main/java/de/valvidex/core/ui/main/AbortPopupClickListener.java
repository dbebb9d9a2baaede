/*
 * Handles the confirming button of the abort popup. In offline mode it closes the popup and opens
 * the abort reason screen, using the request-code variant placed in the privacy container when the
 * host is the privacy activity. Otherwise it hands TRUE to the popup's result listener.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.consent.IDnowPrivacyActivity;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.IdRes;

public class AbortPopupClickListener implements View.OnClickListener {

    public final AbortPopupFragment owner;

    public AbortPopupClickListener(final AbortPopupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        InsightsTracker.recordEvent("Abort_popup yes cancel");
        if (AppConfig.getInstance().offlineMode) {
            final NetworkAwareActivity activity = (NetworkAwareActivity) owner.getActivity();
            UiHelper.removeFragment(activity, AbortPopupFragment.class);
            if (owner.getActivity() instanceof IDnowPrivacyActivity) {
                AbortReasonFragment.showWithRequestCode(activity, IdRes.privacy_container);
            } else {
                AbortReasonFragment.show(activity);
            }
        } else {
            // With no listener attached, the click only records the tracking event.
            if (owner.resultListener != null) {
                owner.resultListener.onAbortResult(Boolean.TRUE);
            }
        }
    }
}
