/*
 * Runnable that fades in the IntroFragment's next button and makes it visible, skipping all work
 * when the fragment no longer has an activity.
 */
package de.valvidex.core.ui.main;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.render.AnimRes;

public class ShowAnimationRunnable implements Runnable {
    public final IntroFragment fragment;

    public ShowAnimationRunnable(IntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) return;
        // The animation is loaded through the application context, so the fragment's own context
        // is not needed here.
        Animation animation = AnimationUtils.loadAnimation(IDnowOrchestrator.appContext, AnimRes.FADE_IN);
        fragment.nextButton.startAnimation(animation);
        fragment.nextButton.setVisibility(View.VISIBLE);
    }
}
