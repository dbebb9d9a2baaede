package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.SessionState;


/**
 * Ends the additional-document component.
 */
public class FinishDocumentComponentRequest extends WebSocketRequest<DataPayload> {

    @JsonCreator
    public FinishDocumentComponentRequest(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("state") SessionState state) {
        super(id, Command.FINISH_DOCUMENT_COMPONENT, Version.getCurrent(), token, null, state);
    }
}
