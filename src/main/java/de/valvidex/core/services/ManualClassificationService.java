/*
 * Sends the user's manual document choice to the server and turns the reply into a one-entry
 * classification batch, stored as the frame provider's primary holder. The batch takes its frame
 * info from the segmentation service's pending frame. The image and plane frames are looked up by
 * that frame info's timestamp. handleResponse replies with the state saved by handleRequest, so
 * handleRequest must run first.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.ClassificationResult;
import de.valvidex.ai.websocket.DocumentOrientation;
import de.valvidex.ai.websocket.ManualClassificationResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.ClassificationBatch;
import de.valvidex.core.data.ClassificationHolder;
import de.valvidex.core.data.DataCenter;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.FrameInfo;
import de.valvidex.core.dto.DocumentStartData;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.InsightsTracker;

import java.util.ArrayList;

public class ManualClassificationService implements Service {

    public NetworkComponent network;

    public SessionState state;

    public DocumentStartData classificationRequest;

    public DataCenter frameProvider;

    public SegmentationService orientationSource;

    public ManualClassificationService(NetworkComponent network, DataCenter frameProvider, SegmentationService orientationSource) {
        this.network = network;
        this.frameProvider = frameProvider;
        this.orientationSource = orientationSource;
    }

    @Override
    public void handleRequest(StartStateData req) {
        InsightsTracker.recordEvent("Manual Classification started*");
        // The start data must be a DocumentStartData; it is kept so the document name and type can
        // be read from it for the request.
        this.classificationRequest = (DocumentStartData) req;
        this.state = req.state;
        Frame f = SessionImageStore.getInstance().getSecondaryFrame();
        DocumentOrientation orientation = DocumentOrientation.UP;
        // Orientation is DOWN only when the stored secondary frame exists and its rotation is
        // exactly 90; no frame, or any other rotation such as 270, gives UP.
        if (f != null && f.rotation == 90) {
            orientation = DocumentOrientation.DOWN;
        }
        WebSocketClient client = (WebSocketClient) network;
        // The request and its routing always use FRONT_MANUAL_CLASSIFICATION instead of the
        // incoming state, and an empty string fills the slot after the document type.
        client.sendRequest(RequestFactory.createManualClassificationRequest(client.nextId(), client.url, SessionState.FRONT_MANUAL_CLASSIFICATION, classificationRequest.data.documentName, classificationRequest.data.documentType, "", orientation), SessionState.FRONT_MANUAL_CLASSIFICATION);
    }

    @Override
    public StateResponseData handleResponse(WebSocketResponse message) {
        InsightsTracker.recordEvent("Manual Classification finished*");
        // Any other message type throws ClassCastException here.
        ManualClassificationResponse r = (ManualClassificationResponse) message;
        ArrayList<ClassificationResult> results = new ArrayList<ClassificationResult>();
        final de.valvidex.ai.websocket.ClassificationResult result = r.getData().getClassification();
        results.add(result);
        ClassificationBatch batch = new ClassificationBatch();
        batch.classifications = results;
        // Without a pending frame a new FrameInfo is used, so the lookups below run with its
        // default timestamp.
        FrameInfo frameInfo = orientationSource.pendingFrame != null ? orientationSource.pendingFrame : new FrameInfo();
        batch.frameInfo = frameInfo;
        batch.score = result.getProbability();
        Frame frame = this.frameProvider.findImageFrame(batch.frameInfo.timestamp);
        Frame frameActivity = this.frameProvider.findPlaneFrame(batch.frameInfo.timestamp);
        ClassificationHolder holder = new ClassificationHolder(batch, frame, frameActivity);
        // Replaces any earlier primary holder with this batch.
        this.frameProvider.primaryHolder = holder;
        return new StateResponseData(state, message);
    }

}
