/*
 * Handles the start step without any network call. handleRequest only records the requested state,
 * and handleResponse always sets START before wrapping the reply, whatever state was requested.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;

public class StartService implements Service {

    public SessionState sessionState;

    public void handleRequest(StartStateData dataSource) {
        this.sessionState = dataSource.state;
    }

    public StateResponseData handleResponse(WebSocketResponse state) {
        this.sessionState = SessionState.START;

        return new StateResponseData(this.sessionState, state);
    }
}
