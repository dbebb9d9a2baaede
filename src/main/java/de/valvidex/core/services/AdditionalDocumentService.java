/*
 * Runs the additional document capture step over the WebSocket. handleRequest remembers the
 * session state and sends a capture request with the image stored for that state. handleResponse
 * wraps the server reply together with that remembered state, so it relies on handleRequest having
 * run first. Both ends record an insights event.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.additionalDocument.AddDocumentImageCaptureResponse;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.InsightsTracker;

public class AdditionalDocumentService extends BaseService<AddDocumentImageCaptureResponse> {

    public AdditionalDocumentService(NetworkComponent is) {
        super(is);
    }

    @Override
    public void handleRequest(StartStateData state) {
        this.state = state.state;
        InsightsTracker.recordEvent("Additional Document started*");

        // The network component must be a WebSocketClient; any other NetworkComponent makes this
        // cast throw ClassCastException.
        WebSocketClient client = (WebSocketClient) this.network;
        client.sendRequest(
            RequestFactory.createAdditionalDocumentImageCaptureRequest(
                client.nextId(),
                client.url,
                this.state,
                SessionImageStore.getInstance().getImageBytes(this.state)
            ),
            this.state
        );

    }

    @Override
    public StateResponseData<AddDocumentImageCaptureResponse> handleResponse(WebSocketResponse state) {
        InsightsTracker.recordEvent("Additional Document finished*");

        return new StateResponseData<>(this.state, state);
    }
}
