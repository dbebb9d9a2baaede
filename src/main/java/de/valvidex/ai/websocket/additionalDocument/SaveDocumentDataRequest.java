package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.SessionState;


/**
 * The values the user typed for the additional document.
 */
public class SaveDocumentDataRequest extends WebSocketRequest<SaveDocumentDataRequest.Data> {

    @JsonCreator
    public SaveDocumentDataRequest(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("data") Data data,
            @JsonProperty("state") SessionState state) {
        super(id, Command.SUBMIT_DOCUMENT_DATA_INPUT, Version.getCurrent(), token, data, state);
    }

    public static class Data implements DataPayload {

        @JsonProperty("inputs")
        public final List<UserInputResult> inputResults;

        @JsonCreator
        public Data(
                    @JsonProperty("inputs") List<UserInputResult> inputResults) {
            this.inputResults = inputResults;
        }

        public List<UserInputResult> getInputResults() {
            return inputResults;
        }
    }
}
