package de.valvidex.core.ui.consent;

import de.valvidex.core.ui.component.IDnowLottieCheckBox;

/**
 * Attached to the consent checkbox and holds a reference to the screen.
 */
public class CheckBoxListener implements IDnowLottieCheckBox.OnCheckedChangeListener {
    public final IDnowPrivacyActivity activity;

    public CheckBoxListener(IDnowPrivacyActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onCheckedChanged(IDnowLottieCheckBox checkBox, boolean checked) {
        IDnowPrivacyActivity.setTermsAccepted(activity, checked);
    }

}
