/*
 * Carries the service's answer to a SECURITY_FEATURE request. Jackson builds it from the JSON
 * fields id, token, next_state and data, or ResponseFactory.createSecurityFeatureResponse builds
 * it directly; the nested Data holds one boxed Boolean under the key security.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Responses, if the required document features for a security document was detected or not
 */
public class SecurityFeatureResponse extends WebSocketResponse<SecurityFeatureResponse.Data> {

    @JsonCreator
    public SecurityFeatureResponse(
        @JsonProperty("id") int id,
        @JsonProperty("token") String token,
        @JsonProperty("next_state") SessionState nextState,
        @JsonProperty("data") Data data
    ) {
        // Command and version are set here, not read from the message, so the version is always
        // Version.getCurrent().
        super(id, Command.SECURITY_FEATURE, Version.getCurrent(), token, data, nextState);
    }

    public static class Data implements DataPayload {

        public static final String FIELD_SECURITY = "security";

        /**
         * The value is a boxed Boolean, so a missing or JSON-null security value stays null
         * instead of becoming false, and callers must check for null before unboxing.
         */
        @JsonProperty(FIELD_SECURITY)
        public final Boolean security;

        @JsonCreator
        public Data(
            @JsonProperty(FIELD_SECURITY) Boolean security
        ) {
            this.security = security;
        }

        /**
         * True if there are security features, False if not
         *
         * @return Boolean for the security feature
         */
        public Boolean getSecurity() {
            return security;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "security=" + security +
                    '}';
        }
    }
}
