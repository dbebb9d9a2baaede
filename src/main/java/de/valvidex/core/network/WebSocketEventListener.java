/*
 * Receives OkHttp websocket events for one WebSocketClient and writes back into its connected and
 * connecting flags. On open, it marks the client connected and notifies each MessageListener in
 * list order. Binary frames are copied into a byte array and handed to every listener, and text
 * frames are ignored. On failure, it stops the orchestrator's session, waits one second, clears
 * both flags and calls connect again, unless the client was closed on purpose.
 */
package de.valvidex.core.network;

import de.valvidex.core.IDnowOrchestrator;

import java.util.Objects;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketEventListener extends WebSocketListener {
    public String tag = "WEBSOCKET";
    public WebSocketClient owner;

    public WebSocketEventListener(WebSocketClient owner) {
        this.owner = owner;

    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the peer's close with a normal close, which lets OkHttp finish the closing
        // handshake and then call onClosed.
        webSocket.close(1000, (String) null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        WebSocketClient client = this.owner;
        Objects.requireNonNull(client);

        // The session is stopped before any reconnect attempt, so a reconnect starts without the
        // old session.
        IDnowOrchestrator.getInstance().stopSession();

        try {
            // Blocks this OkHttp thread for one second, spacing out reconnect attempts after
            // repeated failures.
            Thread.sleep(1000L);
        } catch (InterruptedException interrupted) {
            interrupted.getMessage();
        }

        client.connected = false;
        // Both flags must be cleared first, or connect would return early at its connecting check.
        client.connecting = false;
        // Reconnect unless the connection was closed on purpose
        if (!client.closed) {
            client.connect();
        }

    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        String logMessage = "message receveived: " + text;
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString data) {
        // Empty frames are skipped, so listeners never receive a zero-length array.
        if (data.size() != 0L && data.toByteArray() != null) {
            WebSocketClient client = this.owner;
            byte[] bytes = data.toByteArray();

            for (int i = 0; i < client.listeners.size(); ++i) {
                WebSocketClient.MessageListener listener = client.listeners.get(i);
                listener.onMessage(bytes);
            }
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        WebSocketClient client = this.owner;

        // connecting is left true here, which keeps connect from opening a second socket while
        // this one is open.
        client.connected = true;

        for (int i = 0; i < client.listeners.size(); ++i) {
            WebSocketClient.MessageListener listener = client.listeners.get(i);
            listener.onConnected();
        }

    }
}
