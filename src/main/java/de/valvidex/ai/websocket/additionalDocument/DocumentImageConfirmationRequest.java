package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.SessionState;


/**
 * Confirms the additional document images, or names the one to take again.
 */
public class DocumentImageConfirmationRequest extends WebSocketRequest<DocumentImageConfirmationRequest.Data> {

    @JsonCreator
    public DocumentImageConfirmationRequest(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("data") Data data,
            @JsonProperty("state") SessionState state) {
        super(id, Command.DOCUMENT_IMAGE_CONFIRMATION, Version.getCurrent(), token, data, state);
    }

    public static class Data implements DataPayload {

        @JsonProperty("ignoredImage")
        public final int ignoredImage;

        @JsonProperty("confirmation")
        public final boolean confirmation;

        @JsonCreator
        public Data(
                    @JsonProperty("ignoredImage") int ignoredImage,
                    @JsonProperty("confirmation") boolean confirmation) {
            this.ignoredImage = ignoredImage;
            this.confirmation = confirmation;
        }

        public int getIgnoredImage() {
            return ignoredImage;
        }

        public boolean isConfirmation() {
            return confirmation;
        }
    }
}
