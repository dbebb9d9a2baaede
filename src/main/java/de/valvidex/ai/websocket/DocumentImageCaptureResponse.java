package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;


/**
 * Reply to DOCUMENT_IMAGE_CAPTURE: the next state only.
 */
public class DocumentImageCaptureResponse extends WebSocketResponse<DataPayload> {

    @JsonCreator
    public DocumentImageCaptureResponse(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState state) {
        super(id, Command.DOCUMENT_IMAGE_CAPTURE, Version.getCurrent(), token, null, state);
    }
}
