package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * This is the full response of type
 * {@link Command#FINISH}.
 *
 */
public class FinishResponse extends WebSocketResponse<FinishResponse.Data> {

    /**
     * This is the data payload for the above response.
     * @see #getData()
     */
    public static class Data implements DataPayload {

        /**
         * Constant for the field's name in the JSON protocol.
         */
        public static final String FIELD_FINISHED = "finished";

        /**
         * Bound through FIELD_FINISHED, so the annotation and the public constant cannot drift
         * apart. A missing key binds as false.
         */
        @JsonProperty(FIELD_FINISHED)
        public final boolean finished;

        /**
         * Create new finish response data
         *
         * @param finished payload data for the response
         */
        @JsonCreator
        public Data( @JsonProperty(FIELD_FINISHED) boolean finished) {
            this.finished = finished;
        }


        /**
         * @return True if the session finished successfully.
         */
        public boolean isFinished() {
            return finished;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "finished=" + finished +
                    '}';
        }
    }

    /**
     * Create new finish response
     *
     * @param id        The request ID to which this is the response
     * @param token     The user session token used for this command
     * @param nextState The accepted state after the termination of this command.
     * @param data      The successful data response
     */
    @JsonCreator
    public FinishResponse(@JsonProperty("id") int id,
                          @JsonProperty("token") String token,
                          @JsonProperty("next_state") SessionState nextState,
                          @JsonProperty("data") Data data) {
        // Unlike JalvoLiaLivenessResponse, this constructor takes next state before data. JSON
        // binding matches by name, but Java callers must follow this order. The command is fixed
        // to FINISH.
        super(id, Command.FINISH, Version.getCurrent(), token, data, nextState);
    }
}
