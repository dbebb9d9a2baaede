package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;


/**
 * Front or back document images of the liveness module; the command tells the side.
 */
public class JalvoLiaDocumentRequest extends WebSocketRequest<JalvoLiaDocumentRequest.Data> {

    @JsonCreator
    public JalvoLiaDocumentRequest(
            @JsonProperty("id") int id,
            @JsonProperty("command") Command command,
            @JsonProperty("token") String token,
            @JsonProperty("data") Data data,
            @JsonProperty("state") SessionState state) {
        super(id, command, Version.getCurrent(), token, data, state);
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

        @JsonCreator
        public Data(
                    @JsonProperty("sessionToken") String sessionToken,
                    @JsonProperty("image1") byte[] image1,
                    @JsonProperty("image2") byte[] image2,
                    @JsonProperty("image3") byte[] image3) {
            this.sessionToken = sessionToken;
            this.image1 = image1;
            this.image2 = image2;
            this.image3 = image3;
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
    }
}
