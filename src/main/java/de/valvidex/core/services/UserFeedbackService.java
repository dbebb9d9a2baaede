/*
 * Records that user feedback started and remembers the state without sending any request. When a
 * feedback reply arrives, it records the finish and wraps the reply with that state.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.UserFeedbackResponse;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.util.InsightsTracker;

public class UserFeedbackService extends BaseService<UserFeedbackResponse> {

    public UserFeedbackService(NetworkComponent network) {
        super(network);
    }

    @Override
    public void handleRequest(StartStateData data) {
        InsightsTracker.recordEvent("User Feedback started*");
        // handleResponse returns this state with the reply, so it must be set before the reply is
        // handled.
        this.state = data.state;
    }

    @Override
    public StateResponseData<UserFeedbackResponse> handleResponse(WebSocketResponse message) {
        InsightsTracker.recordEvent("User Feedback finished*");
        return new StateResponseData<>(state, message);
    }
}
