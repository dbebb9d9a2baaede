/*
 * Cancel button of the intro screen. When the fragment's activity is the session activity, it
 * records an analytics event and opens the abort popup. In any other case the click does nothing.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.InsightsTracker;

public class IntroCancelListener implements View.OnClickListener {
    public final IntroFragment introFragment;

    public IntroCancelListener(IntroFragment introFragment) {
        this.introFragment = introFragment;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = introFragment.getActivity();

        // instanceof is false for null, so a detached fragment (null activity) is covered by this
        // check too.
        if (activity instanceof IDnowActivity) {
            InsightsTracker.recordEvent("Intro_Cancel Button");
            AbortPopupFragment.showAbortPopup((IDnowActivity) activity);
        }
    }
}
