package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;


/**
 * Acknowledges an instruction screen; the state tells which one.
 */
public class ShowInstructionRequest extends WebSocketRequest<DataPayload> {

    @JsonCreator
    public ShowInstructionRequest(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("state") SessionState state) {
        super(id, Command.SHOW_INSTRUCTION, Version.getCurrent(), token, null, state);
    }
}
