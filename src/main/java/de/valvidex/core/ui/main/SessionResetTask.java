/*
 * Runnable that leaves the document scan screen for a new session state. It removes the scan
 * fragment, stops orchestrator processing and hands the state to the activity. If the fragment is
 * detached it does nothing.
 */
package de.valvidex.core.ui.main;

import androidx.fragment.app.FragmentActivity;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;

public class SessionResetTask implements Runnable {
    public final DocumentScanFragment host;
    public final SessionState sessionState;

    public SessionResetTask(DocumentScanFragment host, SessionState sessionState) {
        this.host = host;
        this.sessionState = sessionState;
    }

    @Override
    public void run() {
        // check that the fragment is still attached to an activity before navigating
        FragmentActivity activity = host.getActivity();
        if (activity == null) return;

        // Removal happens for any attached activity, while stopping and state handling happen only
        // for the session activity.
        UiHelper.removeFragment((NetworkAwareActivity) host.getActivity(), DocumentScanFragment.class);

        if (activity instanceof IDnowActivity) {
            // Processing is stopped before the activity handles the new state.
            IDnowOrchestrator.getInstance().stopProcessing();

            ((IDnowActivity) activity).handleSessionState(sessionState);
        }
    }
}
