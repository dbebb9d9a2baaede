/*
 * Pairs a session state with a single boolean stored as FlagParams.enabled; the constructor's
 * navigate argument becomes that enabled field.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

public class FlagStartData extends StartStateData<FlagStartData.FlagParams> {
    public FlagStartData(SessionState state, boolean navigate) {
        super(state, new FlagParams(navigate));
    }

    public static class FlagParams implements StartData {
        public final boolean enabled;

        public FlagParams(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
