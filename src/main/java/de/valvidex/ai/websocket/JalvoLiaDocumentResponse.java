package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;


/**
 * Reply to the front or back document images of the liveness module.
 */
public class JalvoLiaDocumentResponse extends WebSocketResponse<DataPayload> {

    @JsonCreator
    public JalvoLiaDocumentResponse(
            @JsonProperty("id") int id,
            @JsonProperty("command") Command command,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState state) {
        super(id, command, Version.getCurrent(), token, null, state);
    }
}
