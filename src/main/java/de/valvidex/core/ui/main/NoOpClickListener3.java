package de.valvidex.core.ui.main;

import android.view.View;

// No-operation click listener
public class NoOpClickListener3
implements View.OnClickListener {
    /**
     * The fragment argument is ignored and nothing is kept.
     */
    public NoOpClickListener3(OcrResultFragment ocrResultFragment) {
    }

    @Override
    public void onClick(View view) {
    }
}
