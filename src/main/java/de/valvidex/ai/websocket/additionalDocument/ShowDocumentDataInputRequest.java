package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.SessionState;


/**
 * Acknowledges the data input screen.
 */
public class ShowDocumentDataInputRequest extends WebSocketRequest<DataPayload> {

    @JsonCreator
    public ShowDocumentDataInputRequest(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("state") SessionState state) {
        super(id, Command.SHOW_DOCUMENT_DATA_INPUT, Version.getCurrent(), token, null, state);
    }
}
