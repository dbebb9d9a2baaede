package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;


/**
 * Asks whether the document image is valid.
 */
public class DocumentImageVerificationRequest extends WebSocketRequest<DocumentImageVerificationRequest.Data> {

    @JsonCreator
    public DocumentImageVerificationRequest(
            @JsonProperty("id") int id,
            @JsonProperty("data") Data data,
            @JsonProperty("token") String token,
            @JsonProperty("state") SessionState state) {
        super(id, Command.DOCUMENT_IMAGE_VERIFICATION, Version.getCurrent(), token, data, state);
    }

    public static class Data implements DataPayload {

        @JsonProperty("corners")
        public final Corners corners;

        @JsonProperty("image")
        public final byte[] image;

        @JsonCreator
        public Data(
                    @JsonProperty("corners") Corners corners,
                    @JsonProperty("image") byte[] image) {
            this.corners = corners;
            this.image = image;
        }

        public Corners getCorners() {
            return corners;
        }

        public byte[] getImage() {
            return image;
        }
    }
}
