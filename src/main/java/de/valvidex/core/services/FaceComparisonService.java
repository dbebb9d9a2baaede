/*
 * Asks the server to compare faces for the given state. The request carries only the id, URL and
 * state, and BaseService's handleResponse wraps the reply with that state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.FaceComparisonResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;

public class FaceComparisonService extends BaseService<FaceComparisonResponse> {

    public FaceComparisonService(NetworkComponent network) {
        super(network);
    }

    @Override
    public void handleRequest(StartStateData data) {

        state = data.state;

        WebSocketClient client = (WebSocketClient) network;
        client.sendRequest(RequestFactory.createFaceComparisonRequest(client.nextId(), client.url, state), state);
    }
}
