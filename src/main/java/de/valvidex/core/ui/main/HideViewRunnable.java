/*
 * Runnable that hides the DocumentCaptureFragment's hint text with GONE, so it stops taking layout
 * space.
 */
package de.valvidex.core.ui.main;

import android.view.View;

public class HideViewRunnable
        implements Runnable {
    public final DocumentCaptureFragment fragment;

    public HideViewRunnable(DocumentCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hintText.setVisibility(View.GONE);
    }
}
