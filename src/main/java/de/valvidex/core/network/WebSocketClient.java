/*
 * Holds one OkHttp websocket to the analysis server and sends MessagePack-packed requests over it.
 * connect resolves the websocket URL from the configured endpoint each time it is called.
 * WebSocketEventListener sets the connected and connecting flags and fans incoming binary frames
 * out to the registered MessageListeners. closed records a deliberate disconnect, so the
 * listener's failure handler stops reconnecting. sendRequest remembers the last request that is
 * not a reconnect, together with its state, and writes to the socket only while connected is true.
 */
package de.valvidex.core.network;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.messagepack.MessagePackHelper;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.ElapsedTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okio.ByteString;

public class WebSocketClient implements NetworkComponent {
    public static WebSocketClient instance = null;
    /**
     * Shared by all instances and incremented only under the class lock in nextId.
     */
    public static int idCounter = 0;
    /**
     * Run by connect in place of opening a socket when no network is available; initialize and
     * disconnect clear it, the latter only when a socket existed.
     */
    public Runnable fallbackAction;
    public boolean closed;
    public boolean connected;
    public WebSocketRequest lastRequest;
    public SessionState lastState;
    public List<MessageListener> listeners;
    public boolean connecting;
    public OkHttpClient httpClient;
    public WebSocketEventListener socketListener;
    /**
     * The constructor argument passed to RequestFactory. The socket itself connects to the URL
     * that resolveUrl returns, not to this one.
     */
    public String url;
    public WebSocket webSocket;

    public WebSocketClient(String url) {
        this.initialize(url);
    }

    public void connect() {
        // Cleared first, so calling connect after disconnect re-enables automatic reconnects even
        // when this call returns early.
        this.closed = false;
        if (IDnowCommonUtils.isNetworkAvailable(IDnowOrchestrator.appContext)) {
            String socketUrl = ServerEnvironment.resolveUrl(IDnowOrchestrator.config.endpoint, ServerEnvironment.UrlType.WEBSOCKET);
            Request request = (new Request.Builder()).url(socketUrl).build();
            // onOpen does not reset connecting, so once a socket is opening or open, further calls
            // do nothing until a failure, disconnect or oversized send clears it.
            if (this.connecting) {
                return;
            }

            this.webSocket = this.httpClient.newWebSocket(request, this.socketListener);
            this.connecting = true;
        } else if (this.fallbackAction != null) {
            // Without a network, connecting is left unchanged and no socket is created.
            this.fallbackAction.run();
        }

    }

    public void sendSecurityFeature(SessionState state, byte[] image, Corners corners, int requestId, long timestamp) {
        WebSocketRequest request = RequestFactory.createSecurityFeatureRequest(requestId, this.url, state, image, corners, timestamp);
        this.sendRequest(request, state);
    }

    public void addListener(MessageListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Resets every flag and the remembered request. The 5-second ping makes OkHttp notice a dead
     * connection and report it through the listener's onFailure.
     */
    public final void initialize(String url) {
        this.httpClient = (new OkHttpClient.Builder()).pingInterval(5L, TimeUnit.SECONDS).build();
        this.socketListener = new WebSocketEventListener(this);
        ElapsedTimer timer = new ElapsedTimer();
        this.listeners = new ArrayList();
        this.url = url;
        timer.tick();
        this.lastRequest = null;
        this.lastState = null;
        this.fallbackAction = null;
        this.closed = false;
        this.connected = false;
        this.connecting = false;
    }

    /**
     * Returns true only if packing succeeds, the queue limit is not reached, the client is
     * connected and OkHttp accepts the frame.
     */
    public final boolean sendRequest(WebSocketRequest request, SessionState state) {
        String message = "Send message with Command: " + request.getCommand() + " State: " + state;
        boolean sendSuccess = false;
        try {
            byte[] messageData = MessagePackHelper.packRequest(request);
            // Refuse to send when the outgoing queue would exceed the size limit
            if (webSocket.queueSize() + messageData.length >= 19922944L) {
                // On overflow the socket is cancelled, except in FRONT_SECURITY_FEATURE state,
                // where only this message is dropped. In both cases lastRequest is not updated.
                if (state != SessionState.FRONT_SECURITY_FEATURE) {
                    webSocket.cancel();
                    this.connected = false;
                    this.connecting = false;
                }
            } else {
                // Reconnect commands are not recorded, so lastRequest and lastState keep the most
                // recent other request.
                if (Command.RECONNECT != request.getCommand()) {
                    this.lastRequest = request;
                    this.lastState = state;
                }
                // While not connected, the request is still recorded but nothing is sent.
                if (this.connected) {
                    sendSuccess = this.webSocket.send(ByteString.of(messageData));
                }
            }
        } catch (Exception e) {
            // Any exception, including a null webSocket before the first connect, is printed and
            // gives false.
            System.out.println(e.getMessage());
        }

        return sendSuccess;
    }

    public void disconnect() {
        // The flags are reset even when no socket exists, so the failure handler will not
        // reconnect.
        this.closed = true;
        this.connected = false;
        this.connecting = false;
        if (this.webSocket == null) {
            return;
        }
        // 1000 is the websocket status for a normal closure.
        this.webSocket.close(1000, "Normal disconnect");
        this.webSocket = null;
        this.fallbackAction = null;
    }

    public int nextId() {
        // The class lock keeps ids unique across threads and instances; the first id returned is
        // 1.
        synchronized (WebSocketClient.class) {
            return ++idCounter;
        }
    }

    /**
     * Called from WebSocketEventListener on OkHttp's websocket thread, not on the main thread.
     */
    public interface MessageListener {
        void onConnected();

        void onMessage(byte[] data);
    }
}
