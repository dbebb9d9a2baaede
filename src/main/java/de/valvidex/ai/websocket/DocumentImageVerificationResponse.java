package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;


/**
 * Whether the document image is valid.
 */
public class DocumentImageVerificationResponse extends WebSocketResponse<DocumentImageVerificationResponse.Data> {

    @JsonCreator
    public DocumentImageVerificationResponse(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState state,
            @JsonProperty("data") Data data) {
        super(id, Command.DOCUMENT_IMAGE_VERIFICATION, Version.getCurrent(), token, data, state);
    }

    public static class Data implements DataPayload {

        @JsonProperty("document_valid")
        public final boolean documentValid;

        @JsonProperty("document_number")
        public final String documentNumber;

        @JsonCreator
        public Data(
                    @JsonProperty("document_valid") boolean documentValid,
                    @JsonProperty("document_number") String documentNumber) {
            this.documentValid = documentValid;
            this.documentNumber = documentNumber;
        }

        public boolean isDocumentValid() {
            return documentValid;
        }

        public String getDocumentNumber() {
            return documentNumber;
        }
    }
}
