package de.valvidex.core.ui.main;

import android.view.View;

/**
 * Clicks trigger no action; the owner argument is not kept.
 */
public class NoopClickListener implements View.OnClickListener {
    public NoopClickListener(OcrResultFragment ocrResultFragment) {
    }

    @Override
    public void onClick(View v) {

    }
}
