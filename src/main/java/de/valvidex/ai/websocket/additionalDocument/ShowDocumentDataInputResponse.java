package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.SessionState;


/**
 * Reply to SHOW_DOCUMENT_DATA_INPUT: the next state only.
 */
public class ShowDocumentDataInputResponse extends WebSocketResponse<DataPayload> {

    @JsonCreator
    public ShowDocumentDataInputResponse(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState state) {
        super(id, Command.SHOW_DOCUMENT_DATA_INPUT, Version.getCurrent(), token, null, state);
    }
}
