/*
 * Carries the user's answer to a tracking confirmation, a single flag wrapped in Data, under the
 * TRACKING_CONFIRMATION command.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

public class TrackingConfirmationRequest extends WebSocketRequest<TrackingConfirmationRequest.Data> {

    /**
     * Unlike StartRequest, this takes the state from the JSON, so the caller decides which state
     * the answer belongs to; the version is still the local one.
     */
    public TrackingConfirmationRequest(@JsonProperty("id") int id,
                                       @JsonProperty("token") String token,
                                       @JsonProperty("state") SessionState state,
                                       @JsonProperty("data") Data data) {
        super(id, Command.TRACKING_CONFIRMATION, Version.getCurrent(), token, data, state);
    }

    public static class Data implements DataPayload {

        /**
         * With Jackson's default settings, a missing "confirmed" key deserialises to false, since
         * the field is a primitive boolean.
         */
        @JsonProperty("confirmed")
        final public boolean confirmed;

        @JsonCreator
        public Data(@JsonProperty("confirmed") boolean confirmed) {
            this.confirmed = confirmed;
        }

        public boolean isConfirmed() {
            return this.confirmed;
        }

        @Override
        public String toString() {
            return "Data{" + "confirmed=" + confirmed + "}";
        }
    }
}
