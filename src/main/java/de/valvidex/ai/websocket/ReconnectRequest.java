package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;


/**
 * Resumes a session after the socket was dropped. The server answers with the state to go on from.
 */
public class ReconnectRequest extends WebSocketRequest<DataPayload> {

    @JsonCreator
    public ReconnectRequest(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token) {
        super(id, Command.RECONNECT, Version.getCurrent(), token, null, null);
    }
}
