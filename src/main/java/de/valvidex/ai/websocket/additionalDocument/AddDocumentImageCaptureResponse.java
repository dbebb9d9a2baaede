package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.ai.websocket.SessionState;


/**
 * The number of the additional document image received.
 */
public class AddDocumentImageCaptureResponse extends WebSocketResponse<AddDocumentImageCaptureResponse.Data> {

    @JsonCreator
    public AddDocumentImageCaptureResponse(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("data") Data data,
            @JsonProperty("next_state") SessionState state) {
        super(id, Command.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE, Version.getCurrent(), token, data, state);
    }

    public static class Data implements DataPayload {

        @JsonProperty("document_number")
        public final int documentNumber;

        @JsonCreator
        public Data(
                    @JsonProperty("document_number") int documentNumber) {
            this.documentNumber = documentNumber;
        }

        public int getDocumentNumber() {
            return documentNumber;
        }
    }
}
