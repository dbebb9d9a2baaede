/*
 * Opens the privacy policy in an external viewer. The URL is looked up with
 * DocumentCaptureKeys.getDisplayName under a fixed key, an insights event is recorded, and an
 * ACTION_VIEW intent is started from the activity.
 */
package de.valvidex.core.ui.consent;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.InsightsTracker;

public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final IDnowPrivacyActivity activity;

    public PrivacyPolicyClickListener(IDnowPrivacyActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String privacyPolicyUrl =
                DocumentCaptureKeys.getDisplayName("idnow.platform.consent.privacyPolicy.link");
        InsightsTracker.recordEvent("Privacy Policy link");
        intent.setData(Uri.parse(privacyPolicyUrl));
        activity.startActivity(intent);
    }
}
