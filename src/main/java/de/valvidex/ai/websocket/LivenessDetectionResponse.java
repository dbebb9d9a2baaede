package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * This is the full response of type
 * {@link Command#LIVE_DETECTION}
 *
 */
public class LivenessDetectionResponse extends WebSocketResponse<LivenessDetectionResponse.Data> {

    /**
     * This is the data payload for the above response.
     * @see #getData()
     */
    public static class Data implements DataPayload {

        /**
         * This is the only payload field. A missing "result" binds as false under default Jackson
         * settings.
         */
        @JsonProperty("result")
        public final boolean result;

        /**
         * Create new liveness detection response data
         *
         * @param result  true if the liveness detection is okay, false otherwise
         */
        @JsonCreator
        public Data( @JsonProperty("result") boolean result) {
            this.result = result;
        }

        /**
         * @return True if the liveness detection is okay, false otherwise
         */
        public boolean getResult() {
            return result;
        }

        @Override
        public String toString() {
            // The label is the outer class name, not "Data" as in JalvoLiaLivenessResponse and
            // FinishResponse.
            return "LivenessDetectionResponse{" +
                    "result=" + result +
                    '}';
        }
    }

    /**
     * Create new liveness detection response
     *
     * @param id        The request ID to which this is the response
     * @param token     The user session token used for this command
     * @param nextState The accepted state after the termination of this command.
     * @param data      The successful data response
     */
    @JsonCreator
    public LivenessDetectionResponse(@JsonProperty("id") int id,
                                     @JsonProperty("token") String token,
                                     @JsonProperty("next_state") SessionState nextState,
                                     @JsonProperty("data") Data data) {
        // The command is fixed to LIVE_DETECTION and the version to the current one, whatever the
        // JSON carries. Data comes last, after next state.
        super(id, Command.LIVE_DETECTION, Version.getCurrent(), token, data, nextState);
    }
}
