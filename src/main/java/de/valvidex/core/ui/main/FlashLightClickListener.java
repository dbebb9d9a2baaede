/*
 * Forwards flashlight button clicks to the capture fragment's host activity, passing the button's
 * current flashOn value to toggleFlashLight.
 */
package de.valvidex.core.ui.main;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.component.IDnowLottieFlashLight;

public class FlashLightClickListener implements IDnowLottieFlashLight.FlashLightListener {
    public final DocumentCaptureFragment fragment;

    public FlashLightClickListener(DocumentCaptureFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The cast assumes the fragment is attached to an IDnowActivity.
     */
    @Override
    public void onFlashLightClick() {
        ((IDnowActivity) fragment.getActivity()).toggleFlashLight(fragment.flashLightButton.flashOn);
    }
}
