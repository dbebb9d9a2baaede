package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;


/**
 * Compares the face of the selfie with the document photo already held by the session.
 */
public class FaceComparisonRequest extends WebSocketRequest<DataPayload> {

    @JsonCreator
    public FaceComparisonRequest(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("state") SessionState state) {
        super(id, Command.COMPARISON, Version.getCurrent(), token, null, state);
    }
}
