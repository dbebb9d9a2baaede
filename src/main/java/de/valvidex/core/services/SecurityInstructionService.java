package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SecurityFeatureShowFrontInstructionResponse;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.InsightsTracker;

/**
 * Responsibility: Request and process security feature instructions from the server.
 */
public class SecurityInstructionService extends BaseService<SecurityFeatureShowFrontInstructionResponse> {

    public SecurityInstructionService(NetworkComponent network) {
        super(network);
    }

    @Override
    public void handleRequest(StartStateData data) {
        InsightsTracker.recordEvent("SF Instruction started*");
        // The same state is stored for the reply, put into the request and passed alongside it.
        SessionState requestState = data.state;
        this.state = requestState;
        WebSocketClient client = (WebSocketClient) this.network;
        client.sendRequest(RequestFactory.createInstructionRequest(client.nextId(), client.url, requestState), requestState);
    }

    /**
     * Handles an incoming response and wraps it together with the current state.
     *
     * @param resp The WebSocket response containing data for the current state.
     * @return A StateResponseData object representing the response
     *         and the current state.
     */
    @Override
    public StateResponseData<SecurityFeatureShowFrontInstructionResponse> handleResponse(WebSocketResponse resp) {
        InsightsTracker.recordEvent("SF Instruction finished*");
        // The response is not inspected here; it is tagged with the state from the last
        // handleRequest.
        return new StateResponseData<>(this.state, resp);
    }
}
