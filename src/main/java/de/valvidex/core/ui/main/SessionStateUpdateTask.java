/*
 * Runnable that leaves the selfie capture screen by removing the fragment and passing the given
 * session state to the activity. It does nothing if the fragment has no activity.
 */
package de.valvidex.core.ui.main;

import androidx.fragment.app.FragmentActivity;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;

public class SessionStateUpdateTask implements Runnable {

    public final SelfieCaptureFragment fragment;
    public final SessionState sessionState;

    public SessionStateUpdateTask(SelfieCaptureFragment fragment, SessionState sessionState) {
        this.fragment = fragment;
        this.sessionState = sessionState;
    }

    @Override
    public void run() {
        // check that the fragment is still attached to an activity before navigating
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;

        // Removal runs for any attached activity; the state is passed on only when the activity is
        // the session activity. No orchestrator processing is stopped here.
        UiHelper.removeFragment((NetworkAwareActivity) fragment.getActivity(), SelfieCaptureFragment.class);

        if (activity instanceof IDnowActivity) {
            ((IDnowActivity) activity).handleSessionState(sessionState);
        }
    }
}
