package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;


/**
 * Reply to TRACKING_CONFIRMATION: the next state only.
 */
public class TrackingConfirmationResponse extends WebSocketResponse<DataPayload> {

    @JsonCreator
    public TrackingConfirmationResponse(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState state) {
        super(id, Command.TRACKING_CONFIRMATION, Version.getCurrent(), token, null, state);
    }
}
