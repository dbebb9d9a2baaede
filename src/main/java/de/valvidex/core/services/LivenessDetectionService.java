/*
 * Starts liveness detection on the server for the given state with a request that holds only the
 * id, URL and state. The reply is returned wrapped with that state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.LivenessDetectionResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.capture.CameraConfig;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;

public class LivenessDetectionService implements de.valvidex.core.services.Service {

    public SessionState state;

    public NetworkComponent network;

    public LivenessDetectionService(NetworkComponent network, CameraConfig cameraConfig) {
        this.network = network;
    }

    @Override
    public void handleRequest(StartStateData data) {
        // handleResponse pairs the reply with this field, so the field must be set before the
        // reply arrives.
        state = data.state;
        WebSocketClient client = (WebSocketClient) network;
        client.sendRequest(RequestFactory.createLivenessDetectionRequest(client.nextId(), client.url, state), state);
    }

    @Override
    public StateResponseData handleResponse(WebSocketResponse message) {
        // Whatever its type, the same message object is wrapped and returned.
        if (message instanceof LivenessDetectionResponse) {
            LivenessDetectionResponse postProcessedMessage = (LivenessDetectionResponse) message;
            postProcessedMessage.getData().getResult();
        }
        return new StateResponseData(state, message);
    }

}
