package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;


/**
 * Starts the component named by the state.
 */
public class StartComponentRequest extends WebSocketRequest<DataPayload> {

    @JsonCreator
    public StartComponentRequest(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("state") SessionState state) {
        super(id, Command.START_COMPONENT, Version.getCurrent(), token, null, state);
    }
}
