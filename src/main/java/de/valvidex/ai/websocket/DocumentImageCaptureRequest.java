package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;


/**
 * Sends the captured document image with its corners.
 */
public class DocumentImageCaptureRequest extends WebSocketRequest<DocumentImageCaptureRequest.Data> {

    @JsonCreator
    public DocumentImageCaptureRequest(
            @JsonProperty("id") int id,
            @JsonProperty("data") Data data,
            @JsonProperty("token") String token,
            @JsonProperty("state") SessionState state) {
        super(id, Command.DOCUMENT_IMAGE_CAPTURE, Version.getCurrent(), token, data, state);
    }

    public static class Data implements DataPayload {

        @JsonProperty("image")
        public final byte[] image;

        @JsonProperty("corners")
        public final Corners corners;

        @JsonCreator
        public Data(
                    @JsonProperty("image") byte[] image,
                    @JsonProperty("corners") Corners corners) {
            this.image = image;
            this.corners = corners;
        }

        public byte[] getImage() {
            return image;
        }

        public Corners getCorners() {
            return corners;
        }
    }
}
