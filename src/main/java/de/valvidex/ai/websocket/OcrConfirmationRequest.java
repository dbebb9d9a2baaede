package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

/**
 * This is the full request of type
 * {@link Command#OCR_CONFIRMATION}.
 *
 */
public class OcrConfirmationRequest extends WebSocketRequest<OcrConfirmationRequest.Data> {

    /**
     * This is the data payload for the above request.
     * @see #getData()
     */
    public static class Data implements DataPayload {

        /**
         * Constant for the field's name in the JSON protocol.
         */
        public static final String FIELD_CONFIRMED = "confirmed";

        /**
         * Bound under FIELD_CONFIRMED, so changing the constant changes the key clients send. A
         * missing key binds as false and therefore counts as not confirmed.
         */
        @JsonProperty(FIELD_CONFIRMED)
        public final boolean confirmed;

        /**
         * Create new OcrConfirmation request data
         *
         * @param confirmed true if the result is confirmed, false otherwise
         */
        @JsonCreator
        public Data(@JsonProperty(FIELD_CONFIRMED) boolean confirmed) {
            this.confirmed = confirmed;
        }

        /**
         * @return true if the result is confirmed, false otherwise
         */
        public boolean isConfirmed() {
            return confirmed;
        }


        @Override
        public String toString() {
            return "Data{" +
                    "confirmed=" + confirmed +
                    '}';
        }
    }

    /**
     * Create new OCR Confirmation request
     *
     * @param id        The request ID. The agent's response must contain the same id.
     * @param token     The user session token used for this command
     * @param nextState The accepted state after the termination of this command.
     * @param data      The payload data for the request
     */
    public OcrConfirmationRequest(@JsonProperty("id") int id,
                                  @JsonProperty("token") String token,
                                  @JsonProperty("state") SessionState nextState,
                                  @JsonProperty("data") Data data) {
        // The command is fixed to OCR_CONFIRMATION and the version to the current one. The session
        // state comes from "state".
        super(id, Command.OCR_CONFIRMATION, Version.getCurrent(), token, data, nextState);
    }
}
