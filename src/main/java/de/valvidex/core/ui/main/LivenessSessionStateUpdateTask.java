/*
 * Applies a new SessionState to the host activity on the UI thread: it hides the liveness success
 * animation, removes LivenessFragment and clears the activity's sessionFlag only when a reset was
 * requested and that fragment is present, then passes the state to updateSessionState.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.IDnowActivity;

public class LivenessSessionStateUpdateTask implements Runnable {

    public final LivenessFragment fragment;
    public final boolean resetSessionFlag;
    public final SessionState sessionState;

    public LivenessSessionStateUpdateTask(LivenessFragment livenessFragment, boolean reset, SessionState state) {
        fragment = livenessFragment;
        resetSessionFlag = reset;
        sessionState = state;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment skips everything, including hiding the animation.
        if (activity == null) {
            return;
        }
        fragment.successAnimation.setVisibility(View.INVISIBLE);
        // A host of another activity type only gets the animation hidden; no state is forwarded.
        if (activity instanceof IDnowActivity) {
            if (resetSessionFlag && LivenessFragment.findFragment(
                    (IDnowActivity) activity
            ) != null) {
                UiHelper.removeFragment((IDnowActivity) activity, LivenessFragment.class);

                ((IDnowActivity) activity).sessionFlag.set(false);
            }

            ((IDnowActivity) activity).updateSessionState(sessionState);
        }
    }
}
