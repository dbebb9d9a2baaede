package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;

/**
 * Pairs a session state with the websocket response received for it.
 */
public class StateResponseData<Response extends WebSocketResponse<?>> {
    public SessionState state;
    public Response response;

    /**
     * Services hand on the response as they received it, typed only as a WebSocketResponse; it is
     * taken as the response type of the service.
     */
    @SuppressWarnings("unchecked")
    public StateResponseData(SessionState state, WebSocketResponse<?> response) {
        this.state = state;
        this.response = (Response) response;
    }
}
