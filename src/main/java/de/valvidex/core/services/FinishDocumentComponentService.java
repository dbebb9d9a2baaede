/*
 * Tells the server to finish the current document component with a request that holds only the id,
 * URL and state. No image or other parameter is attached, and BaseService pairs the reply with the
 * state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.additionalDocument.FinishDocumentComponentResponse;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;

public class FinishDocumentComponentService extends BaseService<FinishDocumentComponentResponse> {
    public FinishDocumentComponentService(NetworkComponent network) {
        super(network);
    }

    @Override
    public void handleRequest(StartStateData data) {
        state = data.state;
        WebSocketClient client = (WebSocketClient) network;
        client.sendRequest(RequestFactory.createFinishDocumentComponentRequest(client.nextId(), client.url, state), state);
    }
}
