/*
 * Close-icon click handler that passes the activity to its static onCancel, which records an event
 * and shows the abort popup.
 */
package de.valvidex.core.ui.consent;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final IDnowPrivacyActivity activity;

    public CancelClickListener(IDnowPrivacyActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(View view) {
        IDnowPrivacyActivity.onCancel(activity);
    }
}
