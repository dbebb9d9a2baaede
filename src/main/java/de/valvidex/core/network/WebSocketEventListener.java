package de.valvidex.core.network;

import de.valvidex.core.IDnowOrchestrator;

import java.util.Objects;

import okhttp3.d0;
import okhttp3.h0;
import okhttp3.i0;

public class WebSocketEventListener extends i0 {
    public String tag = "WEBSOCKET";
    public WebSocketClient owner;

    public WebSocketEventListener(WebSocketClient owner) {
        this.owner = owner;

    }

    @Override
    public void a(h0 webSocket, int code, String reason) {
        super.a(webSocket, code, reason);
    }

    @Override
    public void b(h0 webSocket, int code, String reason) {
        // Answers the peer with close code 1000.
        webSocket.e(1000, (String) null);
    }

    @Override
    public void c(h0 webSocket, Throwable t, d0 response) {
        WebSocketClient client = this.owner;
        Objects.requireNonNull(client);

        // The session is stopped before any reconnect. The one-second pause blocks the calling
        // thread.
        IDnowOrchestrator.getInstance().stopSession();

        try {
            Thread.sleep(1000L);
        } catch (InterruptedException interrupted) {
            interrupted.getMessage();
        }

        client.connected = false;
        client.connecting = false;
        // Reconnect unless the connection was closed on purpose
        if (!client.closed) {
            client.connect();
        }

    }

    @Override
    public void d(h0 webSocket, String text) {
        String logMessage = "message receveived: " + text;
    }

    @Override
    public void e(h0 webSocket, okio.h data) {
        // Empty payloads are ignored.
        if (data.V() != 0L && data.Y() != null) {
            WebSocketClient client = this.owner;
            byte[] bytes = data.Y();

            // The size is re-read on each pass, so listeners added during dispatch are also
            // called.
            for (int i = 0; i < client.listeners.size(); ++i) {
                WebSocketClient.MessageListener listener = client.listeners.get(i);
                listener.onMessage(bytes);
            }
        }
    }

    @Override
    public void f(h0 webSocket, d0 response) {
        WebSocketClient client = this.owner;

        // Set before listeners run, so they can send at once. connecting stays true.
        client.connected = true;

        for (int i = 0; i < client.listeners.size(); ++i) {
            WebSocketClient.MessageListener listener = client.listeners.get(i);
            listener.onConnected();
        }

    }
}
