/*
 * Pairs a session state with a count and an enabled flag, packed into CountParams as the
 * StartStateData payload; the constructor takes count before enabled.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;

public class CountStartData extends StartStateData<CountStartData.CountParams> {
    public CountStartData(SessionState state, int count, boolean enabled) {
        super(state, new CountParams(count, enabled));
    }

    public static class CountParams implements StartData {
        public final boolean enabled;
        public final int count;

        public CountParams(int count, boolean enabled) {
            this.enabled = enabled;
            this.count = count;
        }
    }
}
