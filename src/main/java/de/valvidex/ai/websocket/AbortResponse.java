package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;


/**
 * Server acknowledgement of an abort.
 */
public class AbortResponse extends WebSocketResponse<DataPayload> {

    @JsonCreator
    public AbortResponse(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token) {
        super(id, Command.ABORT, Version.getCurrent(), token, null, null);
    }
}
