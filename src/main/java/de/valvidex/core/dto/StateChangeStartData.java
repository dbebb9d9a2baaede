/*
 * Carries the current session state together with a target state; the target sits in
 * StateChangeParams.state, separate from the outer StartStateData.state.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

public class StateChangeStartData extends StartStateData<StateChangeStartData.StateChangeParams> {
    public StateChangeStartData(SessionState state, SessionState newState) {
        super(state, new StateChangeParams(newState));
    }

    public static class StateChangeParams implements StartData {
        public final SessionState state;

        public StateChangeParams(SessionState state) {
            this.state = state;
        }
    }
}
