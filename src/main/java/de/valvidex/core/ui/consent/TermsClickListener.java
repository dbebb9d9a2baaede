/*
 * Opens the terms and conditions in an external viewer. The URL is looked up with
 * DocumentCaptureKeys.getDisplayName under a fixed key, an insights event is recorded, and an
 * ACTION_VIEW intent is started from the activity.
 */
package de.valvidex.core.ui.consent;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.InsightsTracker;

public class TermsClickListener implements View.OnClickListener {
    public final IDnowPrivacyActivity activity;

    public TermsClickListener(IDnowPrivacyActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(View view) {
        String termsAndConditionsUrl =
                DocumentCaptureKeys.getDisplayName("idnow.platform.consent.terms.link");
        InsightsTracker.recordEvent("Terms and Conditions Link");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(termsAndConditionsUrl));
        activity.startActivity(intent);
    }
}
