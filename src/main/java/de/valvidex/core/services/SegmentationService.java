/*
 * Finds the document's corners for the front or back segmentation step by sending images to the
 * server and matching each reply to the frame it came from. With liveness enabled, handleRequest
 * sends the stored image once. Otherwise it sets awaitingResponse, and dispatch, the
 * ServiceListener callback registered with the DataCenter, then sends a downscaled JPEG of the
 * latest camera frame at most once every 500 ms. handleResponse matches the reply id to a pending
 * frame. When the reply has corners, it stops streaming, keeps that frame pair and stores the
 * frames and a full-resolution quad in the shared SessionImageStore.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SegmentationResponse;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.BitmapHolder;
import de.valvidex.core.data.DataCenter;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.FrameInfo;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.data.ServiceListener;
import de.valvidex.core.data.ServiceType;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.CornerQuad;
import de.valvidex.core.util.InsightsTracker;

import java.util.ArrayList;
import java.util.List;

public class SegmentationService implements Service, ServiceListener {

    public Object lock;
    public DataCenter frameSource;
    public NetworkComponent connection;
    public ImageProcessor imageProcessor;

    /**
     * Frames sent but not yet answered; each entry's orientation field holds the request id it was
     * sent with, which handleResponse compares to the reply id.
     */
    public List<FrameInfo> pendingFrames;
    public FrameInfo pendingFrame;
    public SessionImageStore segmentationResult;

    /**
     * While this is true, dispatch streams frames; a reply with corners, reset or
     * clearAwaitingFlag ends streaming.
     */
    public boolean awaitingResponse = false;
    /**
     * Starts at construction time, so the first frame goes out only after more than sendIntervalMs
     * has passed.
     */
    public long lastSendTime;
    public int sendIntervalMs = 500;

    public SessionState sessionState;

    public SegmentationService(DataCenter frameSource, NetworkComponent connection, ImageProcessor imageProcessor) {
        this.lock = new Object();
        this.frameSource = frameSource;
        this.connection = connection;
        this.imageProcessor = imageProcessor;
        this.frameSource.addListener(ServiceType.IMAGE_SERVICE, this);
        this.pendingFrames = new ArrayList<>();
        this.lastSendTime = System.currentTimeMillis();
        this.segmentationResult = SessionImageStore.getInstance();
    }

    public void handleRequest(StartStateData dataSource) {
        synchronized (this.lock) {
            this.sessionState = dataSource.state;
            InsightsTracker.recordEvent(InsightsTracker.getSegmentationStartedLabel(this.sessionState));

            // A repeated request during streaming changes only the session state used for later
            // requests and labels; the buffers and pending frames stay as they are.
            if (this.awaitingResponse) {
                return;
            }

            this.frameSource.clearPlaneBuffer();
            this.frameSource.clearImageBuffer();

            // Either send the stored image once, or start streaming camera frames from dispatch()
            if (AppConfig.getInstance().livenessEnabled) {

                // This path leaves awaitingResponse false, so dispatch sends nothing. Its request
                // id is not added to pendingFrames, so handleResponse fills only the liveness
                // corner slots.
                byte[] imageData = SessionImageStore.getInstance().getEncodedImage(this.sessionState, 30);

                WebSocketClient client = (WebSocketClient) this.connection;
                client.sendRequest(
                    RequestFactory.createSegmentationRequest(client.nextId(), imageData, client.url, sessionState, false, false),
                    this.sessionState
                );

            } else {
                this.awaitingResponse = true;
            }
        }
    }

    public StateResponseData handleResponse(WebSocketResponse state) {
        InsightsTracker.recordEvent(InsightsTracker.getSegmentationFinishedLabel(this.sessionState));

        SegmentationResponse response = (SegmentationResponse) state;
        Corners corners = response.getData().getCorners();

        // With liveness enabled the quad is stored as returned, in the sent image's pixels: the
        // front state goes to thumbnailBuffer and any other state to previewBuffer.
        if (corners != null && AppConfig.getInstance().livenessEnabled) {
            if (sessionState == SessionState.FRONT_SEGMENTATION) {
                this.segmentationResult.thumbnailBuffer = CornerQuad.fromCorners(corners);
            } else {
                this.segmentationResult.previewBuffer = CornerQuad.fromCorners(corners);
            }
        }

        int id = response.getId();

        // Only the first pending frame with the reply's id is handled; a reply that matches none
        // changes no frames.
        for (int i = 0; i < this.pendingFrames.size(); i++) {
            FrameInfo info = this.pendingFrames.get(i);
            if (info.orientation != id) {
                continue;
            }
            if (corners != null) {
                // Corners end streaming: the matched frames are kept in the DataCenter and every
                // other pending entry is dropped.
                this.clearAwaitingFlag();
                CornerQuad points = CornerQuad.fromCorners(corners);
                info.metadata = points;
                info.metadata.logCoordinates();
                this.frameSource.keepImageFrame(info.timestamp);
                this.frameSource.keepPlaneFrame(info.timestamp);
                this.pendingFrame = info;

                Frame dm = this.frameSource.findImageFrame(info.timestamp);
                Frame imageFrame = this.frameSource.findPlaneFrame(info.timestamp);
                if (dm != null) {
                    // Maps the quad back to full resolution; for example, a 1280-wide frame sent
                    // at width 625 gives a scale of 2.048. Without the image frame, nothing is
                    // stored in SessionImageStore.
                    float scale = (float) dm.width / (float) this.pendingFrame.width;
                    if (this.sessionState == SessionState.FRONT_SEGMENTATION) {
                        SessionImageStore result = this.segmentationResult;
                        result.selfieFrame = dm;
                        result.frontFrame = imageFrame;
                        result.thumbnailBuffer = this.pendingFrame.metadata.scale(scale);
                    } else if (this.sessionState == SessionState.BACK_SEGMENTATION) {
                        SessionImageStore result = this.segmentationResult;
                        result.defaultFrame = dm;
                        result.backFrame = imageFrame;
                        result.previewBuffer = this.pendingFrame.metadata.scale(scale);
                    }
                }

                this.pendingFrames.clear();
            } else {
                // With no corners, this frame's pair is removed from the buffers and streaming
                // goes on with the next frame.
                this.frameSource.removeImageFrame(info.timestamp);
                this.frameSource.removePlaneFrame(info.timestamp);
                this.pendingFrames.remove(i);
            }
            break;
        }

        return new StateResponseData(this.sessionState, state);
    }

    public void reset() {
        // Also forgets every pending frame, so replies to earlier sends match nothing.
        this.awaitingResponse = false;
        this.pendingFrames.clear();
    }

    public void clearAwaitingFlag() {
        synchronized (this.lock) {
            this.awaitingResponse = false;
        }
    }

    @Override
    public void dispatch() {
        if (!this.awaitingResponse) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastSendTime <= sendIntervalMs) {
            return;
        }
        if (!((WebSocketClient) connection).connected) {
            return;
        }

        Frame frameInfo = frameSource.takePlaneFrame(true);
        Frame dm = frameSource.takeImageFrame(true);
        if (frameInfo == null || dm == null) {
            return;
        }

        // Scale the shorter side to 352 pixels, keeping the aspect ratio
        int cx = 352;
        int cy = 352;
        // Worked case: a 1280x720 frame gives scale 352/720 ≈ 0.489 and cx = (int)(0.489*1280) =
        // 625, so the image is sent at 625x352. A square frame takes the else branch and stays
        // 352x352.
        if (dm.width < dm.height) {
            float scale = (float) cx / (float) dm.width;
            cy = (int) (scale * (float) dm.height);
        } else {
            float scale = (float) cx / (float) dm.height;
            cx = (int) (scale * (float) dm.width);
        }

        BitmapHolder bmp = imageProcessor.yuvToBitmap(dm.data, dm.width, dm.height);
        bmp = imageProcessor.resizeBitmap(bmp, cx, cy);

        byte[] data = imageProcessor.toJpegBytes(bmp, AppConfig.getInstance().getThreshold());

        FrameInfo entry = new FrameInfo();
        entry.timestamp = dm.timestamp;
        entry.width = cx;
        entry.height = cy;
        // The next client id becomes the request id and is stored in orientation so the reply can
        // be matched.
        entry.orientation = ((WebSocketClient) connection).nextId();

        pendingFrames.add(entry);
        WebSocketClient client = (WebSocketClient) connection;
        client.sendRequest(
            RequestFactory.createSegmentationRequest(entry.orientation, data, client.url, sessionState, false, false),
            sessionState
        );

        this.lastSendTime = System.currentTimeMillis();
    }
}
