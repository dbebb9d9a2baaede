/*
 * Shared base for services that talk to the server: subclasses set state in handleRequest, and the
 * default handleResponse pairs each reply with that state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;

public abstract class BaseService<Response extends WebSocketResponse<?>> implements Service {
    public NetworkComponent network;

    public BaseService(NetworkComponent network) {
        this.network = network;
    }

    /**
     * Null until a subclass's handleRequest assigns it, so a reply handled before any request is
     * paired with null.
     */
    public SessionState state;

    @Override
    public StateResponseData<Response> handleResponse(WebSocketResponse message) {
        return new StateResponseData<Response>(state, message);
    }
}
