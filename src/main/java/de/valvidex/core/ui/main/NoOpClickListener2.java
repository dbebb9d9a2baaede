package de.valvidex.core.ui.main;

import android.view.View;

/**
 * A click on this listener has no effect, and the constructor argument is not stored.
 */
public class NoOpClickListener2 implements View.OnClickListener {
    public NoOpClickListener2(AbortPopupFragment utils) {

    }

    @Override
    public void onClick(View v) {
    }
}
