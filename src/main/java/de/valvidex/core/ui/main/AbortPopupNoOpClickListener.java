/*
 * Click listener that does nothing on click; the fragment handed to its constructor is ignored.
 */
package de.valvidex.core.ui.main;

import android.view.View;

public class AbortPopupNoOpClickListener implements View.OnClickListener {
    public AbortPopupNoOpClickListener(AbortPopupFragment utils) {

    }

    @Override
    public void onClick(View v) {
    }
}
