/*
 * Tells the client how to start the document component: the document type, a height and a width
 * ratio, and the input fields to show. It is sent under START_DOCUMENT_COMPONENT together with the
 * next session state.
 */
package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.SwiftType;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

import java.util.List;

public class StartDocumentComponentResponse extends WebSocketResponse<StartDocumentComponentResponse.Data> {

    /**
     * The state is read from "next_state", where requests use "state"; the version always comes
     * from Version.getCurrent() rather than from the JSON.
     */
    @JsonCreator
    public StartDocumentComponentResponse(@JsonProperty("id") int id,
                                  @JsonProperty("token") String token,
                                  @JsonProperty("data") Data data,
                                  @JsonProperty("next_state") SessionState nextState) {
        super(id, Command.START_DOCUMENT_COMPONENT, Version.getCurrent(), token, data, nextState);
    }

    /**
     * Mutable, with public fields, setters and a no-argument constructor. Jackson builds it
     * through that no-argument constructor, because the four-argument one carries no annotations.
     */
    public static class Data implements DataPayload {

        @JsonProperty("document_type")
        public String documentType;
        /**
         * The ratio is kept as two separate ints and is never reduced or checked here. For
         * example, height 2 and width 3 describe a 2:3 shape, and zero is stored as it is.
         */
        @JsonProperty("height_ratio")
        public int heightRatio;
        @JsonProperty("width_ratio")
        public int widthRatio;
        /**
         * Marks the list with the Swift spelling of its type, [UserInputField].
         */
        @JsonProperty("input_configs")
        @SwiftType(type = "[UserInputField]")
        public List<UserInputField> userInputFields;

        public Data(String documentType, int heightRatio, int widthRatio, List<UserInputField> userInputFields) {
            this.documentType = documentType;
            this.heightRatio = heightRatio;
            this.widthRatio = widthRatio;
            this.userInputFields = userInputFields;
        }

        public String getDocumentType() {
            return documentType;
        }

        public int getHeightRatio() {
            return heightRatio;
        }

        public List<UserInputField> getUserInputFields() {
            return userInputFields;
        }

        public int getWidthRatio() {
            return widthRatio;
        }

        public void setDocumentType(String documentType) {
            this.documentType = documentType;
        }

        public void setHeightRatio(int heightRatio) {
            this.heightRatio = heightRatio;
        }

        /**
         * Stores the given list reference as it is; a null list is written as null in the JSON.
         */
        public void setUserInputFields(List<UserInputField> userInputFields) {
            this.userInputFields = userInputFields;
        }

        public void setWidthRatio(int widthRatio) {
            this.widthRatio = widthRatio;
        }

        public Data() {
        }
    }

}
