/*
 * Ends the flow once the result screen is done. When restartFlow is set it restarts the activity
 * and hides both loading layers; otherwise it reports a FINISHED result to the orchestrator's
 * listener and closes the activity.
 */
package de.valvidex.core.ui.presenters;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.IDnowActivity.ActivityResultView;
import de.valvidex.core.ui.viewinterface.ResultView;

public class ResultPresenter {
    public ResultView view;
    public boolean    restartFlow;
    public ResultPresenter(ResultView view) {
        this.view = view;
    }

    public final void finishFlow() {
        boolean restart = restartFlow;
        // The view must be an ActivityResultView, or this cast throws.
        IDnowActivity activity = ((ActivityResultView) view).activity;
        if (restart) {
            IDnowActivity.restart(activity);
            activity.loadingOverlay.hideLoading();
            activity.loadingOverlay.hideOverlay();
        } else {
            // deliver the finished result to the host app and close the activity
            IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
            IDnowResult result = new IDnowResult(IDnowResult.IDnowStatusCode.FINISHED, "");
            // The orchestrator is released before its listener hears the result, and its activity
            // reference is cleared before the activity finishes.
            orchestrator.release();
            orchestrator.resultListener.onIdentResult(result);
            orchestrator.identActivity = null;
            activity.finish();
        }
    }
}
