/*
 * Builds the opening request of a session from JSON, reading only the id and the token.
 */
package de.valvidex.ai.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.DataPayload;
import de.valvidex.ai.websocket.core.Version;
import de.valvidex.ai.websocket.core.WebSocketRequest;

@DefaultState(state = SessionState.START)
public class StartRequest extends WebSocketRequest<DataPayload> {

    /**
     * Any version, data or state in the JSON is ignored: data stays null, the state is always
     * START and the version is the local one from Version.getCurrent().
     */
    @JsonCreator
    public StartRequest(@JsonProperty("id") int id, @JsonProperty("token") String token) {
        super(id, Command.START, Version.getCurrent(), token, null, SessionState.START);
    }

}
