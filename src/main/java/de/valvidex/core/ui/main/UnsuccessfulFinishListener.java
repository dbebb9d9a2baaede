/*
 * Ends an unsuccessful identification when finish is tapped: the orchestrator is released, its
 * listener receives an ERROR result with the localized unsuccessful text, identActivity is cleared
 * and the hosting activity is finished.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.util.DocumentCaptureKeys;

public class UnsuccessfulFinishListener implements View.OnClickListener {
    public final UnsuccessfulFragment fragment;

    public UnsuccessfulFinishListener(UnsuccessfulFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        IDnowResult result = new IDnowResult(IDnowResult.IDnowStatusCode.ERROR, DocumentCaptureKeys.getDisplayName("idnow.platform.finish.unsuccessful"));
        orchestrator.release();
        orchestrator.resultListener.onIdentResult(result);
        orchestrator.identActivity = null;
        fragment.getActivity().finish();
    }
}
