/*
 * Tells the server whether the document tracking target was reached for the current state. The
 * tracker computes the flag from the stored front or back frame and its crop quad. In liveness
 * mode the flag is forced to true when the parameter state is one of four capture or
 * classification states.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.Frame;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateChangeStartData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.processing.Tracker;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.CornerQuad;
import de.valvidex.core.util.InsightsTracker;

public class TrackingConfirmationService implements Service {

    public NetworkComponent network;

    public Tracker processor;

    public SessionImageStore trackingData;

    public SessionState state;

    public TrackingConfirmationService(NetworkComponent network, Tracker processor) {
        this.network = network;
        this.processor = processor;
        this.trackingData = SessionImageStore.getInstance();
    }


    @Override
    public void handleRequest(StartStateData data) {
        // The start data must be a StateChangeStartData carrying StateChangeParams. rawData.state
        // tags the request, and params.state is the second state tested below.
        StateChangeStartData rawData = (StateChangeStartData) data;
        state = rawData.state;
        InsightsTracker.recordEvent(InsightsTracker.getTrackingConfirmStartedLabel(state));
        StateChangeStartData.StateChangeParams params = (StateChangeStartData.StateChangeParams) rawData.data;

        Boolean targetReached;
        // In liveness mode these four parameter states skip measuring and report true.
        if (AppConfig.getInstance().livenessEnabled
                && (params.state == SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE
                    || params.state == SessionState.BACK_DOCUMENT_IMAGE_CAPTURE
                    || params.state == SessionState.FRONT_CLASSIFICATION
                    || params.state == SessionState.BACK_CLASSIFICATION)) {

            targetReached = true;
        } else if (state == SessionState.FRONT_TRACKING_CONFIRMATION) {
            targetReached = isTargetReached(this.trackingData.frontFrame, this.trackingData.thumbnailBuffer);
        }
        else {
            targetReached = isTargetReached(this.trackingData.backFrame, this.trackingData.previewBuffer);
        }

        WebSocketClient client = (WebSocketClient) network;
        client.sendRequest(RequestFactory.createTrackingConfirmationRequest(client.nextId(), client.url, state, targetReached), state);

    }

    @Override
    public StateResponseData handleResponse(WebSocketResponse message) {
        InsightsTracker.recordEvent(InsightsTracker.getTrackingConfirmFinishedLabel(state));
        return new StateResponseData<>(state, message);
    }

    /**
     * Returns false without a frame, and in liveness mode a missing quad counts as reached.
     * Otherwise the quad is read at indices 0 to 5, so it must hold at least three corners.
     */
    public final boolean isTargetReached(Frame f, CornerQuad cq) {
        if (f == null) {
            return false;
        }
        if (AppConfig.getInstance().livenessEnabled) {
            if (cq == null) {
                return true;
            }
        }
        // lengths of the first two edges of the corner quad
        int h = (int) Math.sqrt(Math.pow((double) cq.coords[2] - cq.coords[0], 2) + Math.pow((double) cq.coords[3] - cq.coords[1], 2));
        // Example: corners 0,0 then 0,300 then 400,300 give h = 300 and w = 400; both lengths are
        // truncated to whole numbers before the tracker decides.
        int w = (int) Math.sqrt(Math.pow((double) cq.coords[4] - cq.coords[2], 2) + Math.pow((double) cq.coords[5] - cq.coords[3],2));
        boolean targetReached = processor.applyTarget(f, cq, h, w);
        return targetReached;
    }
}
