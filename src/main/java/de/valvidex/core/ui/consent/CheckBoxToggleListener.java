/*
 * Lets a tap on the consent message text toggle the activity's consent checkbox directly.
 */
package de.valvidex.core.ui.consent;

import android.view.View;

public class CheckBoxToggleListener implements View.OnClickListener {
    public final IDnowPrivacyActivity activity;

    public CheckBoxToggleListener(IDnowPrivacyActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(View view) {
        activity.checkBox.toggle();
    }
}
