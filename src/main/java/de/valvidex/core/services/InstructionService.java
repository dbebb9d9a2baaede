/*
 * Requests instructions from the server for a given state. A single lock ensures that
 * handleResponse cannot read the state while handleRequest is still setting it and sending the
 * request.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;

public class InstructionService implements de.valvidex.core.services.Service {

    public NetworkComponent network;

    public SessionState state;

    /**
     * handleRequest holds this lock for the whole assignment and send, and handleResponse waits on
     * it through awaitIdle.
     */
    public Object lock = new Object();

    public InstructionService(NetworkComponent network) {
        this.network = network;
    }

    @Override
    public void handleRequest(StartStateData data) {
        synchronized (lock) {
            state = data.state;
            WebSocketClient client = (WebSocketClient) network;
            client.sendRequest(RequestFactory.createInstructionRequest(client.nextId(), client.url, state), state);
        }
    }

    @Override
    public StateResponseData handleResponse(WebSocketResponse message) {
        // Blocks until any handleRequest in progress releases the lock, so a reply that arrives
        // during the send still sees the new state.
        awaitIdle();
        return new StateResponseData(state, message);
    }

    public void awaitIdle() {
        synchronized (lock) {
            // waits until a running handleRequest has released the lock
        }
    }

}
