/*
 * Answer for the SHOW_SECURITY_FEATURE_INSTRUCTION command, built by Jackson or by
 * ResponseFactory.createSecurityFeatureFrontInstructionResponse. Its Data carries one timeout in
 * seconds under the key timeout, and the class-level ignoreUnknown lets extra JSON fields pass
 * without failing.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Show instructions patterns for the front part of the document
 *
 * timeout is in seconds
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SecurityFeatureShowFrontInstructionResponse extends WebSocketResponse<SecurityFeatureShowFrontInstructionResponse.Data> {

    @JsonCreator
    public SecurityFeatureShowFrontInstructionResponse(
        @JsonProperty("id") int id,
        @JsonProperty("token") String token,
        @JsonProperty("data") Data data,
        @JsonProperty("next_state") SessionState nextState
    ) {
        super(id, Command.SHOW_SECURITY_FEATURE_INSTRUCTION, Version.getCurrent(), token, data, nextState);
    }

    public static class Data implements DataPayload {

        public static final String FIELD_TIMEOUT = "timeout";

        /**
         * Because this is a primitive int, Jackson by default supplies 0 when timeout is absent,
         * so 0 can mean either that no timeout was sent or that zero was sent.
         */
        @JsonProperty(FIELD_TIMEOUT)
        public final int timeoutSeconds;

        public Data(
            @JsonProperty(FIELD_TIMEOUT) int timeoutSeconds
        ) {
            this.timeoutSeconds = timeoutSeconds;
        }

        /**
         * The value is returned in seconds exactly as received, with no conversion or range check.
         */
        public int getTimeoutSeconds() {
            return timeoutSeconds;
        }
    }
}
