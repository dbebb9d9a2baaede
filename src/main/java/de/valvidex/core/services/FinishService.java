package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;

/**
 * Sends a final request to the backend indicating that the session is complete.
 */
public class FinishService implements Service {
    public SessionState sessionState;
    public NetworkComponent network;

    public FinishService(NetworkComponent network) {
        this.network = network;
    }

    @Override
    public void handleRequest(StartStateData data) {
        // The finish request carries only id and url; the state is kept so handleResponse can tag
        // the reply with it.
        sessionState = data.state;
        WebSocketClient client = (WebSocketClient) this.network;
        client.sendRequest(RequestFactory.createFinishRequest(client.nextId(), client.url), sessionState);
    }

    /**
     * When the backend replies, we simply forward the received data.
     */
    @Override
    public StateResponseData handleResponse(WebSocketResponse resp) {
        // Before any handleRequest the state is null.
        return new StateResponseData<>(this.sessionState, resp);
    }
}
