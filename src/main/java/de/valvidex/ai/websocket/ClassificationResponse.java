package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;


/**
 * The classes found, best first, and the documents supported per country.
 */
public class ClassificationResponse extends WebSocketResponse<ClassificationResponse.Data> {

    @JsonCreator
    public ClassificationResponse(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("next_state") SessionState state,
            @JsonProperty("data") Data data) {
        super(id, Command.CLASSIFICATION, Version.getCurrent(), token, data, state);
    }

    public static class Data implements DataPayload {

        @JsonProperty("classifications")
        public final List<ClassificationResult> classifications;

        @JsonProperty("document_options")
        public final Map<String, DocumentOption> documentOptions;

        @JsonCreator
        public Data(
                    @JsonProperty("classifications") List<ClassificationResult> classifications,
                    @JsonProperty("document_options") Map<String, DocumentOption> documentOptions) {
            this.classifications = classifications;
            this.documentOptions = documentOptions;
        }

        public List<ClassificationResult> getClassifications() {
            return classifications;
        }

        public Map<String, DocumentOption> getDocumentOptions() {
            return documentOptions;
        }
    }
}
