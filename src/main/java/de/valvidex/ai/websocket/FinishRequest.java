package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;


/**
 * Ends the session once all components are done.
 */
public class FinishRequest extends WebSocketRequest<DataPayload> {

    @JsonCreator
    public FinishRequest(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token) {
        super(id, Command.FINISH, Version.getCurrent(), token, null, null);
    }
}
