package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;


/**
 * Reply to OCR_CONFIRMATION: the next state only.
 */
public class OcrConfirmationResponse extends WebSocketResponse<DataPayload> {

    @JsonCreator
    public OcrConfirmationResponse(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState state) {
        super(id, Command.OCR_CONFIRMATION, Version.getCurrent(), token, null, state);
    }
}
