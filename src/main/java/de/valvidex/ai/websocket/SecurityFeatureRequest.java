package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

/**
 * Request the security feature from the service
 */
public class SecurityFeatureRequest extends WebSocketRequest<SecurityFeatureRequest.Data> {

    /**
     * Jackson builds incoming requests through this constructor, so the JSON keys must match these
     * annotations.
     */
    @JsonCreator
    public SecurityFeatureRequest(
        @JsonProperty("id") int id,
        @JsonProperty("data") Data data,
        @JsonProperty("token") String token,
        @JsonProperty("state") SessionState sessionState
    ) {
        // The command is always SECURITY_FEATURE and the version is always the current one.
        // Neither is read from the incoming JSON.
        super(id, Command.SECURITY_FEATURE, Version.getCurrent(), token, data, sessionState);
    }

    public static class Data implements DataPayload {

        /**
         * The image array is stored by reference and not copied. Later changes by the caller show
         * in the request.
         */
        @JsonProperty("image")
        public final byte[] image;
        @JsonProperty("corners")
        public final Corners corners;
        @JsonProperty("timestamp")
        public final long timestamp;

        @JsonCreator
        public Data(
            @JsonProperty("image") byte[] image,
            @JsonProperty("corners") Corners corners,
            @JsonProperty("timestamp") long timestamp
        ) {
            this.image = image;
            this.corners = corners;
            this.timestamp = timestamp;
        }

        /**
         * @return {@link Corners} are the corners of the to spot the document
         */
        public Corners getCorners() {
            return corners;
        }

        /**
         * @return byte array containing the {@link byte[]} of the document. The document
         * should spot the detected document borders
         */
        public byte[] getImage() {
            return image;
        }

        /**
         * Unix timestamp since 1970 in milliseconds
         *
         * @return unix timestamp
         */
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public String toString() {
            // Only the corners are printed. Image bytes and timestamp stay out of log output.
            return "SecurityFeatureRequestData{" +
                    "corners=" + corners +
                    '}';
        }

    }
}
