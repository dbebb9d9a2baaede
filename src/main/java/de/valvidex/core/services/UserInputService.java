/*
 * Submits user-entered document data. handleRequest takes the input results from the start data
 * and sends them in a save request with the next client id. It keeps the state for handleResponse,
 * which wraps the reply with it. Both ends record an insights event.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.additionalDocument.SaveDocumentDataResponse;
import de.valvidex.ai.websocket.additionalDocument.UserInputResult;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.dto.UserInputStartData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.InsightsTracker;

import java.util.List;

public class UserInputService extends BaseService<SaveDocumentDataResponse> {

    public List<UserInputResult> userInputs;

    public UserInputService(NetworkComponent is) {
        super(is);
    }

    public void handleRequest(StartStateData state) {
        InsightsTracker.recordEvent("Submit User Input started*");

        this.state = state.state;
        // The start data must be a UserInputStartData whose data is UserInputParams; otherwise
        // these casts throw ClassCastException before the request is sent.
        this.userInputs = ((UserInputStartData.UserInputParams) ((UserInputStartData) state).data).results;

        WebSocketClient client = (WebSocketClient) this.network;
        client.sendRequest(
            RequestFactory.createSaveDocumentDataRequest(client.nextId(),
                client.url,
                this.state,
                this.userInputs
            ),
            this.state
        );
    }

    public StateResponseData<SaveDocumentDataResponse> handleResponse(WebSocketResponse state) {
        InsightsTracker.recordEvent("Submit User Input finished*");

        return new StateResponseData<SaveDocumentDataResponse>(this.state, state);
    }
}
