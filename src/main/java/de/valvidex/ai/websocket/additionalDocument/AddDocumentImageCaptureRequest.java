/*
 * Wraps the image bytes in Data and tags them with the ADDITIONAL_DOCUMENT_IMAGE_CAPTURE command,
 * the local version and whatever state the JSON names.
 */
package de.valvidex.ai.websocket.additionalDocument;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

/**
 * Sends an image of an additional document taken by the user.
 */
public class AddDocumentImageCaptureRequest extends WebSocketRequest<AddDocumentImageCaptureRequest.Data> {

    /**
     * Data comes before state here, the reverse of TrackingConfirmationRequest; Jackson matches
     * parameters by name, so the order matters only to direct callers.
     */
    @JsonCreator
    public AddDocumentImageCaptureRequest(@JsonProperty("id") int id,
                                          @JsonProperty("token") String token,
                                          @JsonProperty("data") Data data,
                                          @JsonProperty("state") SessionState state) {
        super(id, Command.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE, Version.getCurrent(), token, data, state);
    }


    public static class Data implements DataPayload {

        /**
         * Jackson writes and reads a byte array as a Base64 string, so the image travels as text
         * under this key.
         */
        @JsonProperty("document_image")
        public final byte[] documentImage;

        @JsonCreator
        public Data(@JsonProperty("document_image") byte[] documentImage) {
            this.documentImage = documentImage;
        }

        /**
         * Returns the array itself, so changes the caller makes reach this payload.
         */
        public byte[] getDocumentImage() {
            return documentImage;
        }
    }
}
