package de.valvidex.core.services;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.CornerQuad;
import de.valvidex.core.util.TimerCallbacks;

import java.util.concurrent.ExecutorService;

/**
 * Called by the security feature service when its fallback timer expires. If no
 * frame has been accepted yet, it either sends the stored encoded image directly
 * or submits the stored secondary frame for processing.
 */
public class SecurityPollCallback implements TimerCallbacks.Listener {

    public final SecurityFeatureService owner;

    /**
     * @param owner security feature service that started the timer
     */
    public SecurityPollCallback(SecurityFeatureService owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // No action needed on each tick.
    }

    @Override
    public void onFinish() {
        // finished is set once a FrameSubmitTask passes its checks, so the fallback is skipped
        // after any frame was sent.
        if (owner.finished) {
            return;
        }

        // Ensure executor is available and not shut down
        ExecutorService executor = owner.executor;
        // A null or shut-down executor means the step already ended through handleResponse or
        // stopSession; nothing is sent.
        if (executor == null || executor.isShutdown()) {
            return;
        }

        // Liveness path sends the stored encoded image with thumbnailBuffer corners, or null
        // corners when none is stored, stamped with the current time.
        if(AppConfig.getInstance().livenessEnabled)
        {
            NetworkComponent network = owner.network;
            SessionState state = owner.sessionState;
            byte[] image = owner.config.getEncodedImage(state, 30);
            CornerQuad focusQuad = owner.config.thumbnailBuffer;
            Corners corners = (focusQuad != null) ? focusQuad.toCorners() : null;
            int requestId = ((WebSocketClient) owner.network).nextId();
            long now = System.currentTimeMillis();
            ((WebSocketClient) network).sendSecurityFeature(state, image, corners, requestId, now);
        }
        else
        {
            // Submit the stored frame to the executor for cropping and sending.
            owner.executor.submit(owner.new FrameSubmitTask(owner.config.getSecondaryFrame(), ((WebSocketClient) owner.network).nextId(), owner.config.thumbnailBuffer));
        }
    }
}
