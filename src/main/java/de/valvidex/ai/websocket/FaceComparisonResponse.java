package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;


/**
 * Whether the selfie matches the document photo.
 */
public class FaceComparisonResponse extends WebSocketResponse<FaceComparisonResponse.Data> {

    @JsonCreator
    public FaceComparisonResponse(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState state,
            @JsonProperty("data") Data data) {
        super(id, Command.COMPARISON, Version.getCurrent(), token, data, state);
    }

    public static class Data implements DataPayload {

        @JsonProperty("matched")
        public final boolean matched;

        @JsonCreator
        public Data(
                    @JsonProperty("matched") boolean matched) {
            this.matched = matched;
        }

        public boolean isMatched() {
            return matched;
        }
    }
}
