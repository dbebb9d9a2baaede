/*
 * Switches the selfie screen to waiting for verification: it hides the instruction popup and eye
 * focus dot and shows loading with the localized waiting text. It then sends the orchestrator a
 * StartStateData with the current session state and null as its second value.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.util.DocumentCaptureKeys;

public class WaitingVerifyRunnable implements Runnable {
    public final SelfieCaptureFragment owner;

    public WaitingVerifyRunnable(SelfieCaptureFragment selfieCaptureFragment) {
        this.owner = selfieCaptureFragment;
    }

    @Override
    public void run() {
        owner.instructionPopupText.setVisibility(View.GONE);
        owner.eyesFocusDot.setVisibility(View.GONE);
        owner.showLoading();
        owner.messageText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.liveness.v4.waiting.verify.message"));
        IDnowOrchestrator.getInstance().sendSessionMessage(new StartStateData<>(owner.sessionState, null));
    }
}
