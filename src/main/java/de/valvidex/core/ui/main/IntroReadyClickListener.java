/*
 * Moves the flow on when the user taps the ready button on the intro screen by calling
 * continueFlow on the hosting IDnowActivity.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.InsightsTracker;

public class IntroReadyClickListener implements View.OnClickListener {

    public final IntroFragment owner;

    public IntroReadyClickListener(final IntroFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        final FragmentActivity activity = owner.getActivity();
        // If the fragment is detached or hosted by another activity type, the tap does nothing,
        // not even tracking.
        if (activity instanceof IDnowActivity) {
            InsightsTracker.recordEvent("Intro_Ready Button");

            //continue with the flow
            ((IDnowActivity) activity).continueFlow();
        }
    }
}
