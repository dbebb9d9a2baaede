/*
 * Step contract: handleRequest starts a session step and handleResponse turns that step's server
 * reply into StateResponseData.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;

public interface Service {

    void handleRequest(StartStateData state);

    StateResponseData handleResponse(WebSocketResponse state);
}
