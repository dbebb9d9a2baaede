package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Pairs a session state with the websocket response received for it.
 */
public class StateResponseData<Response extends WebSocketResponse<?>> {
    public SessionState state;
    public Response response;

    public StateResponseData(SessionState state, WebSocketResponse<?> response) {
        this.state = state;
        this.response = (Response) response;
    }
}
