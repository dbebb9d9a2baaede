/*
 * Handles Proceed: after recording an event it does nothing unless the terms are accepted. With a
 * network it starts the identification activity for a result, passing on the launching intent's
 * key_data extra; without one it shows the no-internet dialog.
 */
package de.valvidex.core.ui.consent;

import android.content.Intent;
import android.view.View;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.ResourceIds;

public class ProceedClickListener implements View.OnClickListener {
    public final IDnowPrivacyActivity activity;

    public ProceedClickListener(IDnowPrivacyActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(View view) {
        InsightsTracker.recordEvent("TnC_Continue Button");
        if (activity.termsAccepted) {
            if(IDnowCommonUtils.isNetworkAvailable(activity)) {
                Intent intent = new Intent(activity, IDnowActivity.class);
                intent.putExtra("key_data", activity.getIntent().getStringExtra("key_data"));
                // The consent activity's onActivityResult finishes it regardless of request code
                // or result.
                activity.startActivityForResult(intent, 0);
            } else {
                activity.showErrorDialog(activity.getResources().getString(ResourceIds.no_internet_connection));
            }
        }
    }
}
