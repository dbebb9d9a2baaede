package de.valvidex.core.crash;

import android.app.Activity;
import android.os.Bundle;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.render.ResourceIds;

/**
 * Opened by the crash report sender. The crash ends the identification: the orchestrator is
 * released and a waiting caller gets ERROR, then the screen closes.
 */
public class IDnowCrashHandlingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        orchestrator.release();
        if (orchestrator.resultListener != null) {
            orchestrator.resultListener.onIdentResult(new IDnowResult(
              IDnowResult.IDnowStatusCode.ERROR,
              getResources().getString(ResourceIds.requestFailureMessage)
            ));
            orchestrator.resultListener = null;
        }
        finish();
    }
}
