/*
 * Click handler that does nothing; the fragment passed to its constructor is not kept.
 */
package de.valvidex.core.ui.main;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(IntroFragment fragment) {
    }

    @Override
    public void onClick(View view) {
    }
}
