/*
 * Pairs a session state with one enabled flag in ToggleParams, the same shape as FlagStartData but
 * under its own payload type.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

public class ToggleStartData extends StartStateData<ToggleStartData.ToggleParams> {
    public ToggleStartData(SessionState state, boolean enabled) {
        super(state, new ToggleParams(enabled));
    }

    public static class ToggleParams implements StartData {
        public final boolean enabled;

        public ToggleParams(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
