/*
 * Answer for the SEGMENTATION command. Jackson reads id, token, next_state and data, or
 * ResponseFactory.createSegmentationResponse builds it, and Data holds the Corners found around
 * the document. The command and version are fixed in the constructor rather than taken from the
 * message.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Returns the result of the segmentation, which is a frame around the laid out document
 */
public class SegmentationResponse extends WebSocketResponse<SegmentationResponse.Data> {

    @JsonCreator
    public SegmentationResponse(
        @JsonProperty("id") int id,
        @JsonProperty("token") String token,
        @JsonProperty("next_state") SessionState nextState,
        @JsonProperty("data") Data data
    ) {
        super(id, Command.SEGMENTATION, Version.getCurrent(), token, data, nextState);
    }

    public static class Data implements DataPayload {

        /**
         * The corners are stored as given with no check, so they are null when the JSON has no
         * corners field. The scale_back flag of the matching SegmentationRequest is documented as
         * choosing between the internal scaled size and the original image size.
         */
        @JsonProperty("corners")
        public final Corners corners;

        @JsonCreator
        public Data(
            @JsonProperty("corners") Corners corners
        ) {
            this.corners = corners;
        }

        /**
         * corners of the detected document
         *
         * @return {@link Corners}
         */
        public Corners getCorners() {
            return corners;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "corners=" + corners +
                    '}';
        }
    }
}
