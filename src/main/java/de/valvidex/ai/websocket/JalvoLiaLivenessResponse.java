package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * This is the full response of type
 * {@link Command#JALVOLIA_LIVENESS}.
 *
 */
public class JalvoLiaLivenessResponse extends WebSocketResponse<JalvoLiaLivenessResponse.Data> {

    /**
     * This is the data payload for the above response.
     * @see #getData()
     */
    public static class Data implements DataPayload {

        /**
         * Both fields are final, so the payload cannot change after construction. If "result" is
         * missing from the JSON, default Jackson settings bind it as false.
         */
        @JsonProperty("result")
        public final boolean result;

        /**
         * May be null when the peer leaves out "message".
         */
        @JsonProperty("message")
        public final String message;

        /**
         * Create new JalvoLia liveness response data
         *
         * @param result  True if the liveness is okay, false otherwise
         * @param message The message sent in the result of the liveness check
         */
        @JsonCreator
        public Data( @JsonProperty("result") boolean result, @JsonProperty("message") String message ) {
            this.result = result;
            this.message = message;
        }

        /**
         * @return the message sent in the result of the liveness check
         */
        public String getMessage() {
            return message;
        }

        /**
         * @return True if the liveness is okay, false otherwise
         */
        public boolean getResult() {
            return result;
        }


        @Override
        public String toString() {
            // The message is wrapped in single quotes, so a null prints as 'null'.
            return "Data{" +
                    "result=" + result +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    /**
     * Create new JalvoLia Liveness response
     *
     * @param id        The request ID to which this is the response
     * @param token     The user session token used for this command
     * @param data      The payload data for the response
     * @param nextState The accepted state after the termination of this command.
     */
    @JsonCreator
    public JalvoLiaLivenessResponse(@JsonProperty("id") int id,
                                   @JsonProperty("token") String token,
                                   @JsonProperty("data") Data data,
                                   @JsonProperty("next_state") SessionState nextState) {

        // Command and version are fixed here and never read from the JSON. The next state comes
        // from "next_state".
        super(id, Command.JALVOLIA_LIVENESS, Version.getCurrent(), token, data, nextState);
    }

}
