package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;


/**
 * Session token and the six images of the face liveness module.
 */
public class JalvoLiaLivenessRequest extends WebSocketRequest<JalvoLiaLivenessRequest.Data> {

    @JsonCreator
    public JalvoLiaLivenessRequest(
            @JsonProperty("id") int id,
            @JsonProperty("token") String token,
            @JsonProperty("data") Data data,
            @JsonProperty("state") SessionState state) {
        super(id, Command.JALVOLIA_LIVENESS, Version.getCurrent(), token, data, state);
    }

    public static class Data implements DataPayload {

        @JsonProperty("sessionToken")
        public final String sessionToken;

        @JsonProperty("image1")
        public final byte[] image1;

        @JsonProperty("image2")
        public final byte[] image2;

        @JsonProperty("image3")
        public final byte[] image3;

        @JsonProperty("image4")
        public final byte[] image4;

        @JsonProperty("image5")
        public final byte[] image5;

        @JsonProperty("image6")
        public final byte[] image6;

        @JsonCreator
        public Data(
                    @JsonProperty("sessionToken") String sessionToken,
                    @JsonProperty("image1") byte[] image1,
                    @JsonProperty("image2") byte[] image2,
                    @JsonProperty("image3") byte[] image3,
                    @JsonProperty("image4") byte[] image4,
                    @JsonProperty("image5") byte[] image5,
                    @JsonProperty("image6") byte[] image6) {
            this.sessionToken = sessionToken;
            this.image1 = image1;
            this.image2 = image2;
            this.image3 = image3;
            this.image4 = image4;
            this.image5 = image5;
            this.image6 = image6;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public byte[] getImage1() {
            return image1;
        }

        public byte[] getImage2() {
            return image2;
        }

        public byte[] getImage3() {
            return image3;
        }

        public byte[] getImage4() {
            return image4;
        }

        public byte[] getImage5() {
            return image5;
        }

        public byte[] getImage6() {
            return image6;
        }
    }
}
