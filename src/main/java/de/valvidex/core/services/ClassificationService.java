/*
 * Sends a document classification request for the current session state and stores the server's
 * answer. handleRequest takes a camera frame from SessionImageStore. With liveness on, it sends
 * the store's encoded image and the corners of a preview buffer. Otherwise it crops the frame to
 * the quad found during segmentation, scales it so the longest side is 900 pixels and sends it as
 * JPEG with matching corners. handleResponse fills the shared result batch and, for front and back
 * states, passes it to DataCenter with the frames recorded at the same timestamp.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.ClassificationResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.BitmapHolder;
import de.valvidex.core.data.ClassificationBatch;
import de.valvidex.core.data.ClassificationHolder;
import de.valvidex.core.data.DataCenter;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.FrameInfo;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.CornerQuad;
import de.valvidex.core.util.InsightsTracker;

public class ClassificationService implements Service {

    public DataCenter dataStore;
    public NetworkComponent network;

    public SegmentationService segmentService;
    public SessionState state;
    /**
     * Segmentation frame the quad corners refer to. Its width and height are the base for scaling
     * corners onto the camera frame.
     */
    public FrameInfo cachedData;
    public SessionImageStore frameProvider;

    public ImageProcessor imageProcessor;
    /**
     * Batch that handleResponse fills. handleRequest replaces it only in the non-liveness branch,
     * so in liveness mode a response is written into whatever batch is current.
     */
    public ClassificationBatch result = new ClassificationBatch();

    public ClassificationService(
            DataCenter dataStore,
            NetworkComponent network,
            ImageProcessor imageProcessor,
            SegmentationService segmentService) {

        this.dataStore = dataStore;
        this.network = network;
        this.imageProcessor = imageProcessor;
        this.segmentService = segmentService;
        frameProvider = SessionImageStore.getInstance();
    }

    @Override
    public void handleRequest(StartStateData data) {
        state = data.state;

        InsightsTracker.recordEvent(InsightsTracker.getClassificationStartedLabel(state));

        // Falls back to an empty FrameInfo so cachedData is never null further down, even when
        // segmentation left no pending frame.
        cachedData = segmentService.pendingFrame != null ? segmentService.pendingFrame : new FrameInfo();
        Frame frame = null;
        // FRONT_CLASSIFICATION reads the secondary frame, and every other state reads the primary
        // one.
        if (state == SessionState.FRONT_CLASSIFICATION) {
            frame = frameProvider.getSecondaryFrame();
        } else {
            frame = frameProvider.getPrimaryFrame();
        }

        // With no frame, no request is sent, so this call is never followed by a classification
        // response.
        if (frame == null) {
            return;
        }

        // The liveness branch sends the store's encoded image for this state and does not touch
        // result or cachedData.
        if (AppConfig.getInstance().livenessEnabled) {
            CornerQuad cornerQuadSource = null;
            // Front classification takes its corners from thumbnailBuffer, and other states take
            // them from previewBuffer. A null buffer sends null corners.
            if (state == SessionState.FRONT_CLASSIFICATION)
                cornerQuadSource = SessionImageStore.getInstance().thumbnailBuffer;
            else
                cornerQuadSource = SessionImageStore.getInstance().previewBuffer;

            WebSocketClient wsClient = (WebSocketClient) network;
            wsClient.sendRequest(
                    RequestFactory.createClassificationRequest(wsClient.nextId(),
                            SessionImageStore.getInstance().getEncodedImage(state, 50),
                            wsClient.url,
                            state, cornerQuadSource != null ? cornerQuadSource.toCorners() : null),
                    state);
        } else {
            // Without a segmentation quad, nothing can be cropped, so the method returns without
            // sending anything.
            CornerQuad cornerQuad = cachedData.metadata;
            if (cornerQuad == null) {
                return;
            }

            cornerQuad.logCoordinates();
            int mainWidth = frame.width;
            int mainHeight = frame.height;

            BitmapHolder bitmap = imageProcessor.yuvToBitmap(frame.data, mainWidth, mainHeight);

            // Maps corners from segmentation resolution to camera resolution. For example, a
            // 1920x1080 frame over a 640x360 segmentation frame gives ratios of 3.0, so the corner
            // (100,50) becomes (300,150).
            float widthRatio = (float) mainWidth / cachedData.width;
            float heightRatio = (float) mainHeight / cachedData.height;
            CornerQuad scaledQuad = cornerQuad.scaleXY(widthRatio, heightRatio);

            // Taken before cropping. This quad, not scaledQuad, is the one later scaled to the
            // sent image size and sent as corners.
            CornerQuad translatedQuad = scaledQuad.translateToOrigin();

            // The crop origin is clamped at 0. A quad reaching to x = -20 crops from 0, while a
            // minX of 200 crops from 200.
            int croppedX = 0;
            if (scaledQuad.getMinX() > 0) {
                croppedX = scaledQuad.getMinX();
            }

            int croppedY = 0;
            if (scaledQuad.getMinY() > 0) {
                croppedY = scaledQuad.getMinY();
            }

            // The right edge is clamped to the frame, then the origin is subtracted. With minX
            // 200, maxX 2000 and a frame width of 1920, the width is 1920 - 200 = 1720.
            int width = scaledQuad.getMaxX() < mainWidth ? scaledQuad.getMaxX() : mainWidth;
            width -= croppedX;

            int height = scaledQuad.getMaxY() < mainHeight ? scaledQuad.getMaxY() : mainHeight;
            height -= croppedY;

            BitmapHolder croppedBitmap = imageProcessor.cropBitmap(bitmap, croppedX, croppedY, width, height);

            int sendWidth;
            int sendHeight; // send image height/width

            // scale the longest image side to 900, keeping the aspect ratio
            float imageScaleFactor = 900.0f;
            float aspectRatio = (float) width / height;
            // Portrait example: 600x1000 gives an aspect of 0.6 and a send size of 540x900.
            // Landscape example: 1720x1000 gives an aspect of 1.72 and a send size of 900x523. A
            // square crop takes the else branch and becomes 900x900.
            if (width < height) {
                sendWidth = Math.round(aspectRatio * imageScaleFactor);
                sendHeight = Math.round(imageScaleFactor);
            } else {
                sendWidth = Math.round(imageScaleFactor);
                sendHeight = Math.round(imageScaleFactor / aspectRatio);
            }

            // scale factors recomputed from the rounded send size
            float scaledWidthRatio = (float) sendWidth / width;
            float scaledHeightRatio = (float) sendHeight / height;
            // For example, 900/1720 ≈ 0.5233 and 523/1000 = 0.523, so the corners land on the
            // pixel grid of the resized image rather than on the ideal 900-pixel scale.
            CornerQuad scaledTranslatedQuad = translatedQuad.scaleXY(scaledWidthRatio, scaledHeightRatio);

            BitmapHolder scaledBitmap = imageProcessor.resizeBitmap(croppedBitmap, sendWidth, sendHeight);
            // Encodes the resized bitmap, passing the configured threshold to toJpegBytes.
            byte[] jpeg = imageProcessor.toJpegBytes(scaledBitmap, AppConfig.getInstance().getThreshold());

            // A fresh batch is bound to the segmentation frame. Its index is also the id of the
            // request sent below.
            result = new ClassificationBatch();
            result.frameInfo = cachedData;
            result.index = ((WebSocketClient) network).nextId();
            WebSocketClient wsClient = (WebSocketClient) network;
            wsClient.sendRequest(
                    RequestFactory.createClassificationRequest(result.index, jpeg, wsClient.url, state, scaledTranslatedQuad.toCorners()),
                    state);
        }
    }

    @Override
    public StateResponseData<?> handleResponse(WebSocketResponse websocketResponse) {

        // The finished event is logged for the state of the last request, whatever the response
        // holds.
        InsightsTracker.recordEvent(InsightsTracker.getClassificationFinishedLabel(state));

        ClassificationResponse response = (ClassificationResponse) websocketResponse;
        // Only a non-empty list is stored. The score is the probability of the first entry.
        if (response.getData().getClassifications() != null && response.getData().getClassifications().size() > 0) {
            result.classifications = response.getData().getClassifications();
            result.score = response.getData().getClassifications().get(0).getProbability();

            // The frames are looked up by the timestamp of the segmentation frame the request was
            // cropped from.
            if (result.frameInfo != null) {
                Frame imageFrame = dataStore.findImageFrame(result.frameInfo.timestamp);

                Frame planeFrame = dataStore.findPlaneFrame(result.frameInfo.timestamp);
                ClassificationHolder webSocketMessage = new ClassificationHolder(result, imageFrame, planeFrame);
                // Front states fill primaryHolder and back states fill secondaryHolder. Any other
                // state leaves both unchanged.
                if (state == SessionState.FRONT_CLASSIFICATION
                        || state == SessionState.FRONT_SUB_CLASSIFICATION) {
                    dataStore.primaryHolder = webSocketMessage;
                } else if (
                        state == SessionState.BACK_CLASSIFICATION
                                || state == SessionState.BACK_SUB_CLASSIFICATION) {
                    dataStore.secondaryHolder = webSocketMessage;
                }
            }
        }
        // Document options are copied even when the classification list is empty or missing.
        if (response.getData().getDocumentOptions() != null) {
            result.options = response.getData().getDocumentOptions();
        }

        return new StateResponseData<>(state, websocketResponse);
    }
}
