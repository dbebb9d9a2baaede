package de.valvidex.core.ui.consent;

import de.valvidex.core.ui.component.IDnowLottieCheckBox;
import de.valvidex.core.util.IDnowCommonUtils;

/**
 * Attached to the consent checkbox: accepting the terms enables Proceed while the network is
 * there, unchecking disables it.
 */
public class CheckBoxListener implements IDnowLottieCheckBox.OnCheckedChangeListener {
    public final IDnowPrivacyActivity activity;

    public CheckBoxListener(IDnowPrivacyActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onCheckedChanged(IDnowLottieCheckBox checkBox, boolean checked) {
        IDnowPrivacyActivity.setTermsAccepted(activity, checked);
        IDnowPrivacyActivity.setProceedEnabled(activity, IDnowCommonUtils.isNetworkAvailable(activity));
    }
}
