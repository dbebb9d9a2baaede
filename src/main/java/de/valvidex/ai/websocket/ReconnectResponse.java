package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;


/**
 * Reply to RECONNECT; the client then sends START again and the server answers with the state it holds.
 */
public class ReconnectResponse extends WebSocketResponse<DataPayload> {

    @JsonCreator
    public ReconnectResponse(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token) {
        super(id, Command.RECONNECT, Version.getCurrent(), token, null, null);
    }
}
