/*
 * Click listener whose onClick does nothing; the OcrResultFragment given to the constructor is not
 * kept.
 */
package de.valvidex.core.ui.main;

import android.view.View;

// No-operation click listener
public class OcrResultNoOpClickListener
implements View.OnClickListener {
    public OcrResultNoOpClickListener(OcrResultFragment ocrResultFragment) {
    }

    @Override
    public void onClick(View view) {
    }
}
