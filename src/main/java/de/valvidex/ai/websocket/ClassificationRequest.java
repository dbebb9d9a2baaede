package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;


/**
 * Asks for the class of the document on a preview image.
 */
public class ClassificationRequest extends WebSocketRequest<ClassificationRequest.Data> {

    @JsonCreator
    public ClassificationRequest(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("state") SessionState state,
            @JsonProperty("data") Data data) {
        super(id, Command.CLASSIFICATION, Version.getCurrent(), token, data, state);
    }

    public static class Data implements DataPayload {

        @JsonProperty("corners")
        public final Corners corners;

        @JsonProperty("max_results")
        public final int maxResults;

        @JsonProperty("image")
        public final byte[] image;

        @JsonCreator
        public Data(
                    @JsonProperty("corners") Corners corners,
                    @JsonProperty("max_results") int maxResults,
                    @JsonProperty("image") byte[] image) {
            this.corners = corners;
            this.maxResults = maxResults;
            this.image = image;
        }

        public Corners getCorners() {
            return corners;
        }

        public int getMaxResults() {
            return maxResults;
        }

        public byte[] getImage() {
            return image;
        }
    }
}
