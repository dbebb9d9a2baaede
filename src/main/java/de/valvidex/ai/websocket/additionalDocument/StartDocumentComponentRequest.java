package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.SessionState;


/**
 * Starts the additional-document component.
 */
public class StartDocumentComponentRequest extends WebSocketRequest<DataPayload> {

    @JsonCreator
    public StartDocumentComponentRequest(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("state") SessionState state) {
        super(id, Command.START_DOCUMENT_COMPONENT, Version.getCurrent(), token, null, state);
    }
}
