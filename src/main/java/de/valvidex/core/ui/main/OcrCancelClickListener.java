/*
 * Handles the cancel button on the OCR result screen by recording an event and showing the abort
 * popup. This happens only when the fragment's activity is an IDnowActivity; otherwise the click
 * does nothing at all.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.InsightsTracker;

public class OcrCancelClickListener implements View.OnClickListener {
    public final OcrResultFragment f;

    public OcrCancelClickListener(OcrResultFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        if (f.activity instanceof IDnowActivity) {
            InsightsTracker.recordEvent("OCR_Result_Cancel button");
            IDnowActivity idnowActivity = (IDnowActivity) f.activity;

            AbortPopupFragment.showAbortPopup(idnowActivity);
        }
    }
}
