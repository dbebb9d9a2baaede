package de.valvidex.core.services;

import de.valvidex.ai.websocket.OcrConfirmationResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.dto.FlagStartData;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.InsightsTracker;

/**
 * Service for handling OCR confirmation steps in the identification flow.
 * <p>
 * This service sends the OCR confirmation flag for the current state to the
 * backend and logs when the confirmation started and ended.
 */
public class OcrConfirmationService extends BaseService<OcrConfirmationResponse> {

    public boolean confirmed;

    public OcrConfirmationService(NetworkComponent network) {
        super(network);
    }

    @Override
    public void handleRequest(StartStateData data) {
        InsightsTracker.recordEvent("OCR Confirm started*");
        // The casts assume this service is only started with FlagStartData carrying
        // FlagStartData.FlagParams; any other start data throws ClassCastException.
        FlagStartData flag = (FlagStartData) data;
        this.state = flag.state;
        // The enabled flag is kept in confirmed and sent unchanged as the confirmation value.
        this.confirmed = ((FlagStartData.FlagParams) flag.data).enabled;

        WebSocketClient client = (WebSocketClient) this.network;
        client.sendRequest(RequestFactory.createOcrConfirmationRequest(client.nextId(), client.url, this.state, this.confirmed), this.state);
    }

    @Override
    public StateResponseData<OcrConfirmationResponse> handleResponse(WebSocketResponse response) {
        // The reply is always tagged OCR_CONFIRMATION, whatever state the request was started
        // with.
        this.state = SessionState.OCR_CONFIRMATION;
        InsightsTracker.recordEvent("OCR Confirm finished*");
        return new StateResponseData<>(this.state, response);
    }
}
