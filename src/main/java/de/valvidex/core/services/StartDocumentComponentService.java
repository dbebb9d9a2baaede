/*
 * Asks the server to start a document component for the given state. From the reply it copies the
 * document type into the session image store's sessionId field.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.additionalDocument.StartDocumentComponentResponse;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.InsightsTracker;

public class StartDocumentComponentService extends BaseService<StartDocumentComponentResponse> {
    public StartDocumentComponentService(NetworkComponent network) {
        super(network);
    }

    @Override
    public void handleRequest(StartStateData data) {
        InsightsTracker.recordEvent("Start Document Component started*");
        state = data.state;
        WebSocketClient client = (WebSocketClient) network;
        client.sendRequest(RequestFactory.createStartDocumentComponentRequest(client.nextId(), client.url, state), state);
    }

    @Override
    public StateResponseData<StartDocumentComponentResponse> handleResponse(WebSocketResponse message) {
        InsightsTracker.recordEvent("Start Document Component finished*");
        StateResponseData<StartDocumentComponentResponse> response = new StateResponseData<>(state, message);
        // Expects the wrapped reply to be a StartDocumentComponentResponse whose data is present;
        // the value written here replaces any earlier sessionId.
        SessionImageStore.getInstance().sessionId = response.response.getData().getDocumentType();
        return response;
    }
}
