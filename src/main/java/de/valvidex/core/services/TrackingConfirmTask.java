package de.valvidex.core.services;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;

import java.util.TimerTask;

/**
 * Timer task that sends a tracking confirmation request to the server for the
 * current state of the OCR service.
 */
public class TrackingConfirmTask extends TimerTask {

    public final DocumentOcrService owner;

    public TrackingConfirmTask(DocumentOcrService owner) {
        this.owner = owner;
    }

    /**
     * Reads network and sessionState when the timer fires, not when it was scheduled, so a state
     * set in between is used. The confirmation flag is always false.
     */
    @Override
    public void run() {
        NetworkComponent wsc = owner.network;
        SessionState currentState = owner.sessionState;
        final WebSocketClient ws = (WebSocketClient) wsc;
        ws.sendRequest(RequestFactory.createTrackingConfirmationRequest(ws.nextId(), ws.url, currentState, false), currentState);
    }
}
