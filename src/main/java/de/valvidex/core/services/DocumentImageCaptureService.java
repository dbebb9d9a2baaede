/*
 * Sends a document image for the current capture state to the server and records start and finish
 * events. With liveness enabled it sends image bytes already held by the session image store for
 * that state. Otherwise it converts the stored camera frame from YUV to JPEG itself. Both paths
 * attach the corners of the document crop when a crop exists, and nothing is sent when liveness is
 * off and no frame is stored.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.BitmapHolder;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.CornerQuad;
import de.valvidex.core.util.InsightsTracker;

public class DocumentImageCaptureService implements Service {

    public NetworkComponent network;

    public ImageProcessor imageStore;

    public SessionState state;

    public SessionImageStore trackingData;

    public DocumentImageCaptureService(NetworkComponent network, ImageProcessor imageStore) {
        this.network = network;
        this.imageStore = imageStore;
        this.trackingData = SessionImageStore.getInstance();
    }

    @Override
    public void handleRequest(StartStateData data) {
        state = data.state;
        InsightsTracker.recordEvent(InsightsTracker.getCaptureStartedLabel(state));
        Frame f = null;
        CornerQuad crop;
        // The front capture state reads the secondary frame and the thumbnail crop, and every
        // other state reads the primary frame and the preview crop; only the non-liveness path
        // below uses them.
        if (state == SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE) {
            f = trackingData.getSecondaryFrame();
            crop = trackingData.thumbnailBuffer;
        } else {
            f = trackingData.getPrimaryFrame();
            crop = trackingData.previewBuffer;
        }
        // Liveness mode returns right after sending, so the frame and crop chosen above are
        // ignored; the request goes out even if the stored bytes or corners are null.
        if (AppConfig.getInstance().livenessEnabled) {
            byte[] imageBytes = SessionImageStore.getInstance().getImageBytes(state);
            SessionImageStore store = SessionImageStore.getInstance();
            // front images use the thumbnail crop, all others the preview crop
            Corners corners;
            // The front OCR state also counts as front here, so it takes the thumbnail corners
            // too.
            if (state != SessionState.FRONT_OCR && state != SessionState.FRONT_DOCUMENT_IMAGE_CAPTURE) {
                corners = store.previewBuffer != null ? store.previewBuffer.toCorners() : null;
            } else {
                corners = store.thumbnailBuffer != null ? store.thumbnailBuffer.toCorners() : null;
            }
            // network must be a WebSocketClient; any other NetworkComponent makes this cast throw
            // ClassCastException.
            WebSocketClient client = (WebSocketClient) network;
            client.sendRequest(RequestFactory.createDocumentImageCaptureRequest(client.nextId(),
                    client.url,
                    state,
                    imageBytes,
                    corners), state);
            return;
        }
        // Without a stored frame the method ends here and no request is sent for this state.
        if (f != null) {
            BitmapHolder b = imageStore.yuvToBitmap(f.data, f.width, f.height);
            // The JPEG quality comes from the app config threshold rather than a fixed value.
            byte[] jpeg = imageStore.toJpegBytes(b, AppConfig.getInstance().getThreshold());
            Corners corners = crop != null ? crop.toCorners() : null;
            WebSocketClient client = (WebSocketClient) network;
            client.sendRequest(RequestFactory.createDocumentImageCaptureRequest(client.nextId(), client.url, state, jpeg, corners), state);
        }
    }

    @Override
    public StateResponseData handleResponse(WebSocketResponse message) {
        // Uses the state stored by the latest handleRequest, so the finish label names whatever
        // state was set last.
        InsightsTracker.recordEvent(InsightsTracker.getCaptureFinishedLabel(state));
        return new StateResponseData<>(state, message);
    }
}
