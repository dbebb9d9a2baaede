// Stand-in for the hosted sockets channels server the app's Pusher client (com.pusher:pusher-java-client 2.2.5)
// connects to, which can't be had here: a small in-process WebSocket server on 127.0.0.1 speaking that client's
// protocol (connection_established with socket_id and activity_timeout, ping/pong, subscribe/unsubscribe, private
// channels signed with the app key and secret, subscription_succeeded, an error for a bad signature) and delivering
// what the backend stand-in publishes to the subscribers of a channel.
package backendstub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class ChannelsStub extends WebSocketServer implements BackendStub.EventSink {

    private static final int ACTIVITY_TIMEOUT_SECONDS = 120;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final String key, secret;
    private final Map<WebSocket, String> socketIds = new ConcurrentHashMap<>();
    private final Map<WebSocket, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private ChannelsStub(String key, String secret) {
        super(new InetSocketAddress("127.0.0.1", 0), 1);
        this.key = key;
        this.secret = secret;
        setReuseAddr(true);
    }

    /** Starts the server on a free port and plugs it into the backend: channels/config hands out its host and port,
     * and the backend's booking and payment events go out on its users' channels. */
    public static ChannelsStub start(BackendStub backend) throws InterruptedException {
        ChannelsStub channels = new ChannelsStub(backend.channelsKey(), backend.channelsSecret());
        channels.start();
        if (!channels.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("sockets stand-in did not start");
        backend.setChannelsServer("127.0.0.1", channels.getPort());
        backend.setEventSink(channels);
        return channels;
    }

    /** The signature a private channel subscription carries: "key:" + hex HMAC-SHA256 of "socket_id:channel". */
    static String sign(String key, String secret, String socketId, String channel) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte x : mac.doFinal((socketId + ":" + channel).getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
            return key + ":" + hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void publish(String channel, String event, String json) {
        String message = message(event, channel, json);
        subscriptions.forEach((conn, channels) -> {
            if (channels.contains(channel) && conn.isOpen()) conn.send(message);
        });
    }

    // ---- protocol

    /** A message as the client reads it: event, channel, and data as a JSON text (an object for errors). */
    private String message(String event, String channel, Object data) {
        JsonObject m = new JsonObject();
        m.addProperty("event", event);
        if (channel != null) m.addProperty("channel", channel);
        if (data instanceof JsonElement element) m.add("data", element);
        else m.addProperty("data", String.valueOf(data));
        return gson.toJson(m);
    }

    private void error(WebSocket conn, Integer code, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("message", text);
        conn.send(message("pusher:error", null, data));
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // The client opens /app/<key>?client=...&protocol=...
        String path = handshake.getResourceDescriptor().split("\\?")[0];
        if (!path.equals("/app/" + key)) {
            error(conn, 4001, "App key " + path.substring(path.lastIndexOf('/') + 1) + " not in this cluster");
            conn.close(4001, "Unknown app key");
            return;
        }
        String socketId = random.nextInt(1_000_000_000) + "." + random.nextInt(1_000_000_000);
        socketIds.put(conn, socketId);
        subscriptions.put(conn, ConcurrentHashMap.newKeySet());
        conn.send(message("pusher:connection_established", null,
                "{\"socket_id\":\"" + socketId + "\",\"activity_timeout\":" + ACTIVITY_TIMEOUT_SECONDS + "}"));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        String event = m.has("event") ? m.get("event").getAsString() : "";
        JsonElement raw = m.get("data");
        JsonObject data = raw == null || raw.isJsonNull() ? new JsonObject()
                : raw.isJsonObject() ? raw.getAsJsonObject() : JsonParser.parseString(raw.getAsString()).getAsJsonObject();
        Set<String> channels = subscriptions.get(conn);
        if (channels == null) return;
        switch (event) {
            case "pusher:ping" -> conn.send(message("pusher:pong", null, "{}"));
            case "pusher:subscribe" -> {
                String channel = data.has("channel") ? data.get("channel").getAsString() : "";
                if (channel.startsWith("private-") || channel.startsWith("presence-")) {
                    String auth = data.has("auth") && !data.get("auth").isJsonNull() ? data.get("auth").getAsString() : "";
                    String expected = sign(key, secret, socketIds.get(conn), channel);
                    if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), auth.getBytes(StandardCharsets.UTF_8))) {
                        error(conn, null, "Invalid signature: expected HMAC SHA256 hex digest of "
                                + socketIds.get(conn) + ":" + channel + ", but got " + auth);
                        return;
                    }
                }
                channels.add(channel);
                conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"));
            }
            case "pusher:unsubscribe" -> channels.remove(data.has("channel") ? data.get("channel").getAsString() : "");
            default -> {
                // client events (client-*) are not used by the app; nothing else is expected from a client
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        subscriptions.remove(conn);
        socketIds.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) conn.close();
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
