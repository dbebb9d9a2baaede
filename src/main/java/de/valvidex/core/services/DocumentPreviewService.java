/*
 * Sends the user's preview decision, together with a count value, to the server and records start
 * and finish events; the reply is wrapped with the request's state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.DocumentImageCaptureResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.CountStartData;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.InsightsTracker;

public class DocumentPreviewService extends BaseService<DocumentImageCaptureResponse> {

    public boolean confirmed = false;

    public int rotation;

    public DocumentPreviewService(NetworkComponent network) {
        super(network);
    }

    @Override
    public void handleRequest(StartStateData data) {
        InsightsTracker.recordEvent("Document Preview started*");
        state = data.state;
        // The start data must be a CountStartData; any other subtype throws ClassCastException
        // here.
        CountStartData.CountParams params = ((CountStartData) data).data;

        // enabled becomes the confirmation flag and count is sent as the rotation; both values
        // stay on the public fields after the call.
        confirmed = params.enabled;
        rotation = params.count;

        WebSocketClient client = (WebSocketClient) network;
        client.sendRequest(RequestFactory.createDocumentImageConfirmationRequest(client.nextId(), client.url, state, confirmed, rotation), state);
    }

    @Override
    public StateResponseData<DocumentImageCaptureResponse> handleResponse(WebSocketResponse message) {
        InsightsTracker.recordEvent("Document Preview finished*");
        return new StateResponseData<>(state, message);
    }

}
