package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

/**
 * Segments the image and returns the local coordinates according to the
 * internally used size
 */
public class SegmentationRequest extends WebSocketRequest<SegmentationRequest.Data> {

    @JsonCreator
    public SegmentationRequest(
        @JsonProperty("id") int id,
        @JsonProperty("token") String token,
        @JsonProperty("state") SessionState sessionState,
        @JsonProperty("data") Data data
    ) {
        // The command is always SEGMENTATION and the version is always the current one.
        super(id, Command.SEGMENTATION, Version.getCurrent(), token, data, sessionState);
    }

    public static class Data implements DataPayload {

        /**
         * Both key constants are used by the field and the creator parameter, so they cannot drift
         * apart.
         */
        public static final String FIELD_GUESS_ORIENTATION = "guess_orientation";
        public static final String FIELD_SCALE_BACK = "scale_back";

        /**
         * These are primitive booleans, so null cannot be stored. RequestFactory turns a null
         * argument into true before it gets here.
         */
        @JsonProperty(FIELD_SCALE_BACK)
        public final boolean scaleBack;

        @JsonProperty(FIELD_GUESS_ORIENTATION)
        public final boolean guessOrientation;
        /**
         * The image array is stored by reference and not copied.
         */
        @JsonProperty("image")
        public final byte[] image;

        @JsonCreator
        public Data(
            @JsonProperty(FIELD_SCALE_BACK) boolean scaleBack,
            @JsonProperty(FIELD_GUESS_ORIENTATION) boolean guessOrientation,
            @JsonProperty("image") byte[] image
        ) {
            this.scaleBack = scaleBack;
            this.guessOrientation = guessOrientation;
            this.image = image;
        }

        /**
         * byte array containing a JPEG {@link byte[]} where the document is spotted
         *
         * @return byte array
         */
        public byte[] getImage() {
            return image;
        }

        /**
         * If the value is set also the document orientation was send from the server. If not,
         * just the segment of the document will be provided
         *
         * @return guess_orientation
         */
        public boolean isGuessOrientation() {
            return guessOrientation;
        }

        /**
         * If set to true, the returned corners will be scaled to the size of the image without
         * the fixed scaling of the internal processing
         *
         * @return scale_back
         */
        public boolean isScaleBack() {
            return scaleBack;
        }

        @Override
        public String toString() {
            // The image bytes are left out, so logging prints only the two flags.
            return "Data{" +
                    "scaleBack=" + scaleBack +
                    ", guessOrientation=" + guessOrientation +
                    '}';
        }
    }
}
