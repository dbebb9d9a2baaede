/*
 * Runnable that switches the scan screen header between two states. When visible is true it shows
 * the step text with the step-two header and hides the card border. Otherwise it hides the step
 * text, shows the border and uses the popup message, falling back to a built-in English text.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.util.DocumentCaptureKeys;

public class HeaderUpdateTask implements Runnable {
    public final DocumentScanFragment host;
    public final boolean visible;

    public HeaderUpdateTask(DocumentScanFragment host, boolean visible) {
        this.host = host;
        this.visible = visible;
    }

    @Override
    public void run() {
        // The card border is always shown in the opposite state to the step text.
        host.setCardBorderVisible(!visible);
        if (visible) {
            host.stepText.setVisibility(View.VISIBLE);
            host.popupMessage = DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.v5.header.step2");
        } else {
            host.stepText.setVisibility(View.GONE);
            host.popupMessage = DocumentCaptureKeys.getOverrideOrDefault("idnow.platform.securityfeature.v5.popup.message", "Center card in frame");
        }
        // The title shows whichever message was just stored in popupMessage.
        host.titleText.setText(host.popupMessage);
    }
}
