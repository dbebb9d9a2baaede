package de.valvidex.core.services;

import de.valvidex.ai.websocket.ClassificationResult;
import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.OcrResponse;
import de.valvidex.ai.websocket.OcrResult;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.BitmapHolder;
import de.valvidex.core.data.ClassificationHolder;
import de.valvidex.core.data.DataCenter;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.data.OcrResultHolder;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.processing.IDnowTrackingResult;
import de.valvidex.core.processing.Tracker;
import de.valvidex.core.processing.TrackingListener;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.CornerQuad;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.Polygon;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Service in charge of running OCR (Optical Character Recognition) on documents.
 * <p>
 * It listens to tracking results while scanning a document. When it finds a suitable
 * frame it crops the image around the document and sends it to the server for
 * text extraction. The server responds with the recognized data which we store.
 */
public class DocumentOcrService implements Service {
    /**
     * Held by handleRequest and stop only.
     */
    public final Object lock = new Object();
    public DataCenter frameStore;            // Storage for camera frames and classification data
    public NetworkComponent network;         // Handles communication with backend
    public Tracker tracker;                  // Library for tracking document position
    public ImageProcessor imageCropper;      // Utility for cropping images
    public TrackingListener trackingListener; // Callback for tracking results
    public OcrResultHolder ocrData;          // Holds OCR response data
    /**
     * Gates the tracking listener: frames are cropped and sent only while this is true. Only the
     * non-liveness path sets it; handleResponse and stop clear it.
     */
    public boolean ocrActive = false;        // Flag to know if OCR is running

    /**
     * At most one TrackingConfirmTask is kept; an earlier one is cancelled before a new one is
     * stored.
     */
    public TimerTask pendingTask;

    /**
     * Wall-clock ms of the last listener request. 0 lets the next tracked frame send at once,
     * since currentTime - 0 is far above the 1000 ms interval.
     */
    public long lastRequestTime;             // Time of last request

    public SessionState sessionState;

    /**
     * Timer used to schedule the delayed tracking confirmation while OCR is running.
     */
    public Timer timer = new Timer();

    /**
     * Creates the service.
     */
    public DocumentOcrService(
            DataCenter frameStore,
            NetworkComponent network,
            ImageProcessor imageProcessor,
            Tracker tracker) {
        this.frameStore = frameStore;
        this.network = network;
        this.tracker = tracker;
        this.imageCropper = imageProcessor;
        // The listener must exist before it is registered; swapping these two lines would register
        // null.
        initTrackingListener();
        this.tracker.addListener(trackingListener);
    }

    /**
     * Starts the OCR process.
     */
    @Override
    public void handleRequest(StartStateData data) {
        // Two modes. With liveness enabled, one OCR request is sent at once from a stored capture
        // frame. Otherwise OCR is armed for the tracking listener and a tracking confirmation is
        // scheduled for 5 s later.
        synchronized (lock) {
            sessionState = data.state;

            InsightsTracker.recordEvent(InsightsTracker.getOcrStartedLabel(sessionState));

            if (AppConfig.getInstance().livenessEnabled) {
                int width, height;
                Frame frame;

                SessionImageStore imageStore = SessionImageStore.getInstance();

                // Pick the stored frame by the position of the state in SessionState
                switch (sessionState.ordinal()) {
                    // These cases depend on the declaration order of SessionState constants;
                    // reordering the enum changes which stored frame is used. Any other state
                    // falls to the front frame.
                    case 2:
                    case 3:
                    case 7:
                    case 8:
                        frame = imageStore.backFrame;
                        break;
                    case 9:
                    case 10:
                    case 13:
                    case 14:
                        frame = imageStore.idFrame;
                        break;
                    default:
                        frame = imageStore.frontFrame;
                }

                // The selected stored frame must already be set, or this throws
                // NullPointerException.
                width = frame.width;
                height = frame.height;

                BitmapHolder bmp = imageCropper.yuvToBitmap(frame.data, width, height);

                imageStore = SessionImageStore.getInstance();

                CornerQuad focusQuad;
                Corners corners = null;
                byte[] imageBytes;

                // Front states use thumbnailBuffer as the crop quad, all other states
                // previewBuffer.
                if (sessionState == SessionState.FRONT_OCR || sessionState == SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE)
                    focusQuad = imageStore.thumbnailBuffer;
                else
                    focusQuad = imageStore.previewBuffer;

                // With a quad only its bounding box is encoded and its corners are sent; without
                // one the whole frame is sent with null corners.
                if (focusQuad != null) {
                    int x = focusQuad.getMinX();
                    int y = focusQuad.getMinY();
                    int w = focusQuad.getWidth();
                    int h = focusQuad.getHeight();
                    BitmapHolder cropped = imageCropper.cropBitmap(bmp, x, y, w, h);
                    imageBytes = imageCropper.toJpegBytes(cropped, AppConfig.getInstance().getThreshold());

                    // The crop above reads the bounds before this translation, so the order must
                    // stay.
                    focusQuad = focusQuad.translateToOrigin();
                    focusQuad.logCoordinates();
                    corners = focusQuad.toCorners();
                } else {
                    imageBytes = imageCropper.toJpegBytes(bmp, AppConfig.getInstance().getThreshold());
                }

                WebSocketClient client = (WebSocketClient) network;
                // This path sends no classification results and a fixed language code.
                client.sendRequest(RequestFactory.createOcrRequest(
                        client.nextId(),
                        imageBytes,
                        client.url,
                        sessionState,
                        corners,
                        null,
                        "de"
                ), sessionState);
            } else {
                // Arms the listener; resetting lastRequestTime lets the first successful tracked
                // frame send immediately.
                ocrActive = true;
                lastRequestTime = 0;

                if (pendingTask != null) {
                    pendingTask.cancel();
                    pendingTask = null;
                }

                pendingTask = new TrackingConfirmTask(this);

                // If no successful tracked frame arrives within 5000 ms, TrackingConfirmTask sends
                // a confirmation with false. Each successful frame while ocrActive cancels it.
                timer.schedule(pendingTask, 5000);
            }
        }
    }

    /**
     * Called when OCR results come back from the server.
     *
     * @param response contains the OCR information
     * @return a StateResponseData object for other parts of the flow
     */
    @Override
    public StateResponseData handleResponse(WebSocketResponse response) {
        InsightsTracker.recordEvent(InsightsTracker.getOcrFinishedLabel(sessionState));
        // Disarms the listener and cancels the pending confirmation so it cannot run after the
        // result.
        ocrActive = false;

        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }

        lastRequestTime = 0;

        // Extract the OCR data from the response
        OcrResponse.Data data = (OcrResponse.Data) response.getData();
        List<OcrResult> rawList = data.getOcrResults();
        boolean success = data.isOcrSuccess();

        // Replaced on every response, so a failed or empty reply leaves an empty list, not the
        // previous results.
        ocrData = new OcrResultHolder();
        ocrData.ocrResults = new ArrayList<>();

        String.format("Ocr Success ? %B", success);

        // If OCR was successful, store and log the results
        if (success && rawList != null && !rawList.isEmpty()) {
            ocrData = new OcrResultHolder();
            ocrData.ocrResults = rawList;

            for (int i = 0; i < ocrData.ocrResults.size(); i++) {
                OcrResult result = ocrData.ocrResults.get(i);
                String msg = result.getFieldType() + " -> " + result.getPlainText();
            }
        }

        // Tagged with the state from the last handleRequest.
        return new StateResponseData<>(sessionState, response);
    }

    /**
     * Called each time the camera tracks a frame. If tracking was successful, this
     * method crops the image and requests OCR from the server. It also ensures
     * requests do not happen too frequently.
     */
    public final void initTrackingListener() {
        // At most one OCR request per 1000 ms, only while ocrActive and the socket is connected.
        // Only FRONT_OCR and BACK_OCR send, and only when the matching classification holder is
        // set.
        trackingListener = new TrackingListener() {
            @Override
            public void onTrackingResult(long frameTs, IDnowTrackingResult result) {
                // Only process successful tracking results
                if (result.successful()) {
                    long currentTime = System.currentTimeMillis();
                    long minInterval = 1000; // 1 Second

                    // If enough time passed, OCR is still active and the socket is connected, request OCR
                    if (currentTime - lastRequestTime >= minInterval && ocrActive && ((WebSocketClient) network).connected) {
                        // Calculate where the document is on the image
                        Polygon outline = Polygon.createRectangle(tracker.getWidth(), tracker.getHeight());
                        // Maps the tracker's rectangle through the homography to get the document
                        // outline in image coordinates.
                        outline = result.getHomography().transform(outline).normalizePoints();
                        CornerQuad corners = new CornerQuad(outline);

                        Frame frame = frameStore.findImageFrame(frameTs);

                        if (frame != null) {
                            // A quad outside the frame resets lastRequestTime to 0, so the next
                            // tracked frame is tried without waiting.
                            int imgW = frame.width;
                            int imgH = frame.height;

                            // Skip if document is outside visible frame
                            if (corners.isOutsideBounds(0, 0, imgW, imgH)) lastRequestTime = 0;
                            else {
                                // Crop the part of the image containing the document
                                BitmapHolder bmp = imageCropper.yuvToBitmap(frame.data, imgW, imgH);
                                BitmapHolder cropped = imageCropper.cropBitmap(bmp, corners.getMinX(), corners.getMinY(), corners.getWidth(), corners.getHeight());
                                byte[] jpgBytes = imageCropper.toJpegBytes(cropped, AppConfig.getInstance().getThreshold());

                                // Translated after the crop has read the untranslated bounds; the
                                // order must stay.
                                corners = corners.translateToOrigin();
                                corners.logCoordinates();

                                SessionState state = sessionState;
                                ClassificationHolder holder = null;

                                // Any other state leaves holder null: nothing is sent and
                                // lastRequestTime is unchanged.
                                if (state == SessionState.FRONT_OCR) holder = frameStore.primaryHolder;
                                else if (state == SessionState.BACK_OCR) holder = frameStore.secondaryHolder;

                                if (holder != null) {
                                    Corners rawCorners = corners.toCorners();
                                    List<ClassificationResult> classification = holder.result.classifications;

                                    // Send OCR request via WebSocket
                                    WebSocketClient client = (WebSocketClient) network;
                                    client.sendRequest(RequestFactory.createOcrRequest(
                                            client.nextId(),
                                            jpgBytes,
                                            client.url,
                                            state,
                                            rawCorners,
                                            classification,
                                            "de"
                                    ), state);
                                    // Stamped only after a send, so skipped frames never start the
                                    // 1000 ms wait.
                                    lastRequestTime = System.currentTimeMillis();
                                }
                            }
                        }
                    }

                    // While OCR is active, each successful frame is dropped from the store and the
                    // pending confirmation is cancelled. Failed tracking results leave their frame
                    // stored.
                    if (ocrActive)
                    {
                        frameStore.removeImageFrame(frameTs);

                        if (pendingTask != null) {
                            pendingTask.cancel();
                            pendingTask = null;
                        }
                    }
                }
            }
        };
    }

    /**
     * Disarms the listener; pendingTask and any request already sent are left as they are.
     */
    public void stop() {
        synchronized (lock) {
            ocrActive = false;
            lastRequestTime = 0;
        }
    }
}
