/*
 * Captures a camera frame, halves its size, encodes it as a JPEG and sends it for look-left or
 * right face verification depending on the state. BaseService's handleResponse wraps the reply.
 */
package de.valvidex.core.services;

import de.valvidex.ai.websocket.LivenessDetectionResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.BitmapHolder;
import de.valvidex.core.data.DataCenter;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;

public class LivenessImageVerificationService extends BaseService<LivenessDetectionResponse> {


    public DataCenter frameProvider;

    public ImageProcessor imageStore;

    public LivenessImageVerificationService(NetworkComponent network, DataCenter frameProvider, ImageProcessor imageStore) {
        super(network);
        this.frameProvider = frameProvider;
        this.imageStore = imageStore;
    }

    @Override
    public void handleRequest(StartStateData data) {
        state = data.state;
        // Only the look-left state picks the look-left request; every other state falls through to
        // the right-face request. A null state throws here.
        if (state.equals(SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION)) {
            byte[] jpegImage = captureImage();
            if (jpegImage != null) {
                WebSocketClient client = (WebSocketClient) network;
                client.sendRequest(RequestFactory.createLookLeftFaceImageVerificationRequest(client.nextId(), client.url, state, jpegImage), state);
            }
        } else  {
            byte[] jpegImage = captureImage();
            if (jpegImage != null) {
                WebSocketClient client = (WebSocketClient) network;
                client.sendRequest(RequestFactory.createRightFaceImageVerificationRequest(client.nextId(), client.url, state, jpegImage), state);
            }
        }

    }


    /**
     * Returns null when the frame provider has no frame, and callers then send nothing. Integer
     * division halves each side, so 1920x1080 becomes 960x540, encoded at quality 100.
     */
    public final byte[] captureImage() {
        byte[] jpegImage = null;
        Frame f = frameProvider.takeImageFrame(false);
        if (f != null) {
            BitmapHolder b = imageStore.yuvToBitmap(f.data, f.width, f.height);
            // resize to half the size
            BitmapHolder r = imageStore.resizeBitmap(b, f.width / 2, f.height / 2);
            jpegImage = imageStore.toJpegBytes(r, 100);
        }

        return jpegImage;
    }


}
