/*
 * Sends a request for document instructions and hands the reply back unchanged, tagged with the
 * state that triggered it. The state field inherited from BaseService carries the value from
 * handleRequest to handleResponse, and each step records an event.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.additionalDocument.DocumentInstructionResponse;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.InsightsTracker;

public class DocumentInstructionService extends BaseService<DocumentInstructionResponse> {

    public DocumentInstructionService(NetworkComponent network) {
        super(network);
    }

    @Override
    public void handleRequest(StartStateData data) {
        InsightsTracker.recordEvent("Document Instruction started*");
        state = data.state;
        WebSocketClient wsClient = (WebSocketClient) network;
        // The request carries only the next message id and the socket URL. No document data is
        // sent.
        wsClient.sendRequest(
                RequestFactory.createDocumentInstructionRequest(wsClient.nextId(), wsClient.url),
                state
        );
    }

    @Override
    public StateResponseData<DocumentInstructionResponse> handleResponse(WebSocketResponse websocketResponse) {
        InsightsTracker.recordEvent("Document Instruction finished*");
        // Wraps the raw response with the stored state, with no parsing of its content.
        return new StateResponseData<>(state, websocketResponse);
    }
}
