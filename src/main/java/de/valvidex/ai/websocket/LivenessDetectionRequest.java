package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;


/**
 * Asks for the verdict over the look-left and look-right images already sent.
 */
public class LivenessDetectionRequest extends WebSocketRequest<DataPayload> {

    @JsonCreator
    public LivenessDetectionRequest(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("state") SessionState state) {
        super(id, Command.LIVE_DETECTION, Version.getCurrent(), token, null, state);
    }
}
