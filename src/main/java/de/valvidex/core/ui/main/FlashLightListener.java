/*
 * Forwards a flash-light button click to the hosting IDnowActivity, passing the flashOn state the
 * fragment's flashLight view holds at that moment; the cast assumes the fragment sits in an
 * IDnowActivity.
 */
package de.valvidex.core.ui.main;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.component.IDnowLottieFlashLight;

public class FlashLightListener implements IDnowLottieFlashLight.FlashLightListener {
    public final DocumentScanFragment fragment;

    public FlashLightListener(DocumentScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFlashLightClick() {
        IDnowActivity activity = (IDnowActivity) fragment.getActivity();
        activity.setFlashLight(fragment.flashLight.flashOn);
    }
}
