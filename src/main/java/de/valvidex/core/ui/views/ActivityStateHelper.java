/*
 * Switches the document scan and capture screens in response to session events. Each method looks
 * up its fragment on the activity passed to the constructor and does nothing if that fragment is
 * absent. Otherwise it changes the fragment: a delayed result step, a visibility change, or a
 * header update posted to the UI thread.
 */
package de.valvidex.core.ui.views;

import android.view.View;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.main.DocumentCaptureFragment;
import de.valvidex.core.ui.main.DocumentScanFragment;
import de.valvidex.core.ui.main.HeaderUpdateTask;
import de.valvidex.core.ui.main.SessionResetTask;
import de.valvidex.core.util.AppConfig;

/**
 * Helper for state transitions and visibility updates.
 */
public class ActivityStateHelper {

    public IDnowActivity activity;
    public int screenWidth;
    public int screenHeight;
    public double scaleY;
    public double offsetX;
    public Corners corners;
    public double offsetY;
    public double scaleX;
    public int previewWidth;
    public int previewHeight;

    public ActivityStateHelper(IDnowActivity activity) {
        this.activity = activity;
    }

    /**
     * showState gets the fragment's own sessionState. The sessionState argument goes only to the
     * SessionResetTask, which runs 3000 ms later on the checkmarkAnimation view's message queue.
     */
    public void onSessionStep(SessionState sessionState) {
        DocumentScanFragment fragment = DocumentScanFragment.findFragment(activity);
        if (fragment != null) {
            fragment.fragmentType = 12;
            fragment.showState(fragment.sessionState, 12);
            int RESULT_SCREEN_VISIBLE_TIME = 3000;
            fragment.checkmarkAnimation.postDelayed(new SessionResetTask(fragment, sessionState), RESULT_SCREEN_VISIBLE_TIME);
            fragment.setContinueVisible(false);
            fragment.setRetryVisible(true);
        }
    }

    public void applyVisibility(boolean isReady) {
        // The Boolean is unboxed here, so livenessEnabled must be set before this call. In the
        // liveness branch isReady is ignored and the capture layout is always hidden.
        if (AppConfig.getInstance().livenessEnabled) {
            DocumentCaptureFragment fragment = DocumentCaptureFragment.findFragment(activity);
            if (fragment != null) {
                fragment.rootLayout.setVisibility(View.GONE);
            }
        } else {
            DocumentScanFragment fragment = DocumentScanFragment.findFragment(activity);
            if (fragment != null) {
                fragment.setVisible(isReady);
            }
        }
    }

    public void updateOnUiThread(boolean hasSucceeded) {
        DocumentScanFragment fragment = DocumentScanFragment.findFragment(activity);
        // Needs an attached fragment so the header task can be handed to the UI thread. While the
        // fragment is detached, the update is dropped.
        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new HeaderUpdateTask(fragment, hasSucceeded));
        }
    }
}
