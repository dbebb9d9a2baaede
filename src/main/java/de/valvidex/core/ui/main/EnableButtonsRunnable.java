/*
 * Sets both action buttons of an OcrResultFragment to one enabled state. It touches views, so it
 * must run on the UI thread.
 */
package de.valvidex.core.ui.main;

public class EnableButtonsRunnable implements Runnable {

    public final boolean enabled;
    public final OcrResultFragment fragment;

    public EnableButtonsRunnable(OcrResultFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        fragment.ghostButton.setEnabled(enabled);
        fragment.primaryButton.setEnabled(enabled);
    }
}
