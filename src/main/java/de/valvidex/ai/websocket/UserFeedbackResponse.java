package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;


/**
 * Pushed by the server: feedback messages only, no state.
 */
public class UserFeedbackResponse extends WebSocketResponse<DataPayload> {

    @JsonCreator
    public UserFeedbackResponse(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token) {
        super(id, Command.USER_FEEDBACK, Version.getCurrent(), token, null, null);
    }
}
