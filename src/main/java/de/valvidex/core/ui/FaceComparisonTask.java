package de.valvidex.core.ui;

import de.valvidex.core.util.DocumentCaptureKeys;

/**
 * Runnable that shows the result screen for the activity's current session state with the face
 * comparison finished text, passing true and the activity's messageFlag.
 */
public class FaceComparisonTask implements Runnable {
    public final IDnowActivity activity;

    public FaceComparisonTask(IDnowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resultScreenHelper.showResult(activity.sessionState, DocumentCaptureKeys.getDisplayName("idnow.platform.facecomparison.v2.finished"), true, activity.messageFlag);
    }
}
