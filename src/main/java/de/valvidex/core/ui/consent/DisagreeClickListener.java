package de.valvidex.core.ui.consent;

import android.view.View;

import de.valvidex.core.util.InsightsTracker;

public class DisagreeClickListener implements View.OnClickListener {

    public final IDnowPrivacyActivity activity;

    public DisagreeClickListener(IDnowPrivacyActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onClick(View v) {
        InsightsTracker.recordEvent("I do not agree Button");
        IDnowPrivacyActivity.cancelIdentification(this.activity);
    }
}
