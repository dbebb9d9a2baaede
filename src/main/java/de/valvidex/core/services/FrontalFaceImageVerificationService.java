/*
 * Sends a frontal face image for verification. The image is either the cached document back image
 * from the session image store or a fresh camera frame shrunk to half size. The chosen JPEG is
 * also kept in imageBytes, and nothing is sent when no image is available.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.FrontalFaceImageVerificationResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.BitmapHolder;
import de.valvidex.core.data.DataCenter;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.dto.ToggleStartData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.InsightsTracker;

public class FrontalFaceImageVerificationService extends BaseService<FrontalFaceImageVerificationResponse> {

    public DataCenter frameProvider;

    public ImageProcessor imageStore;

    /**
     * Set only from ToggleStartData; for any other start data it keeps the value from the previous
     * call, which starts as false.
     */
    public boolean useCachedImage;

    /**
     * Holds the last image chosen; in cached mode that includes a null value, and when no frame is
     * captured it keeps its earlier contents.
     */
    public byte[] imageBytes;

    public FrontalFaceImageVerificationService(NetworkComponent network, DataCenter frameProvider, ImageProcessor imageStore) {
        super(network);
        this.frameProvider = frameProvider;
        this.imageStore = imageStore;
    }

    @Override
    public void handleRequest(StartStateData data) {
        InsightsTracker.recordEvent("Frontal Image Verification started*");

        if (data instanceof ToggleStartData) {
            ToggleStartData casted = (ToggleStartData) data;
            this.state = casted.state;
            useCachedImage = ((ToggleStartData.ToggleParams) casted.data).enabled;
        } else {
            this.state = data.state;
        }

        byte[] jpegImage = null;
        // Cached mode sends the stored document back image bytes as they are, with no resizing or
        // re-encoding.
        if (useCachedImage) {
            jpegImage = SessionImageStore.getInstance().documentBackImage;
            imageBytes = jpegImage;
        } else {
            Frame f = frameProvider.takeImageFrame(false);
            if (f != null) {
                BitmapHolder b = imageStore.yuvToBitmap(f.data, f.width, f.height);
                // resize to half the size
                BitmapHolder r = imageStore.resizeBitmap(b, f.width / 2, f.height / 2);
                // Integer division halves each side, so a 1280x720 frame becomes 640x360 and an
                // odd width of 1081 becomes 540; the result is encoded at JPEG quality 100.
                jpegImage = imageStore.toJpegBytes(r, 100);
                imageBytes = jpegImage;
            }
        }

        if (jpegImage != null) {
            WebSocketClient client = (WebSocketClient) network;
            client.sendRequest(RequestFactory.createFrontalFaceImageVerificationRequest(client.nextId(), client.url, state, jpegImage), state);
        }

    }

    @Override
    public StateResponseData<FrontalFaceImageVerificationResponse> handleResponse(WebSocketResponse message) {
        InsightsTracker.recordEvent("Frontal Image Verification finished*");
        return new StateResponseData<>(state, message);
    }

}
