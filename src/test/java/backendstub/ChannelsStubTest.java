package backendstub;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.client.AuthorizationFailureException;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionStateChange;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Test;

/** The sockets stand-in through the served Pusher client, set up and authorised as the app does it (channels/config,
 * channels/auth): a booking change reaches the user's channel; another user's channel is refused. */
public class ChannelsStubTest {

    private final BackendStub backend;
    private final ChannelsStub channels;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final String token, userId;

    public ChannelsStubTest() throws Exception {
        backend = BackendStub.start(0);
        channels = ChannelsStub.start(backend);
        token = backend.signIn("driver@example.test", "password123")[0];
        userId = backend.accounts.byEmail("driver@example.test").id;
    }

    @After
    public void stop() throws InterruptedException {
        channels.stop(1000);
        backend.stop();
    }

    private String call(String method, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(UTF_8));
        }
        if (c.getResponseCode() >= 300) throw new IOException(method + " " + path + ": " + c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    /** A client as SocketsManager makes it, plus the host and port from channels/config; signFor (when set) is the
     * channel whose auth it asks for, whatever channel it subscribes to. */
    private Pusher connect(String signFor) throws IOException {
        JsonObject config = JsonParser.parseString(call("GET", "channels/config", null)).getAsJsonObject().getAsJsonObject("config");
        PusherOptions options = new PusherOptions().setCluster(config.get("cluster").getAsString())
                .setHost(config.get("host").getAsString()).setWsPort(config.get("port").getAsInt()).setUseTLS(false)
                .setAuthorizer((channel, socketId) -> {
                    try {
                        return call("POST", "channels/auth", BackendStub.obj("channel_name", signFor == null ? channel : signFor,
                                "socket_id", socketId).toString());
                    } catch (IOException e) {
                        throw new AuthorizationFailureException(e);
                    }
                });
        Pusher pusher = new Pusher(config.get("app_key").getAsString(), options);
        pusher.connect(new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
            }

            @Override
            public void onError(String message, String code, Exception e) {
                received.add("error " + message);
            }
        });
        return pusher;
    }

    private final PrivateChannelEventListener listener = new PrivateChannelEventListener() {
        @Override
        public void onSubscriptionSucceeded(String channel) {
            received.add("subscribed " + channel);
        }

        @Override
        public void onEvent(PusherEvent event) {
            received.add(event.getEventName() + " " + event.getData());
        }

        @Override
        public void onAuthenticationFailure(String message, Exception e) {
            received.add("refused " + e.getCause().getMessage());
        }
    };

    @Test
    public void bookingChangeArrivesOnTheUsersChannel() throws Exception {
        Pusher pusher = connect(null);
        pusher.subscribePrivate("private-user=" + userId, listener, "sharing_booking.transition");
        assertEquals("subscribed private-user=" + userId, received.poll(10, SECONDS));

        backend.accounts.byEmail("driver@example.test").stripeMethods.add(BackendStub.obj("id", "pm_test", "type", "credit_card"));
        String booking = JsonParser.parseString(call("POST", "sharing/bookings", "{\"booking\":{\"vehicle_id\":\"veh_1\","
                + "\"payment_method\":\"credit_card\",\"stripe_payment_method_id\":\"pm_test\",\"reserve\":true}}"))
                .getAsJsonObject().getAsJsonObject("booking").get("id").getAsString();

        String event = received.poll(10, SECONDS);
        assertTrue(event, event.startsWith("sharing_booking.transition "));
        JsonObject data = JsonParser.parseString(event.substring(event.indexOf(' '))).getAsJsonObject().getAsJsonObject("data");
        assertEquals(booking, data.get("booking_id").getAsString());
        assertEquals("reserved", data.get("to").getAsString());
        pusher.disconnect();
    }

    @Test
    public void anotherUsersChannelIsRefused() throws Exception {
        String other = "private-user=" + backend.addAccount("other@example.test", "password123");
        // channels/auth signs only the caller's own channel
        Pusher pusher = connect(null);
        pusher.subscribePrivate(other, listener);
        assertEquals("refused POST channels/auth: 403", received.poll(10, SECONDS));
        pusher.disconnect();

        // the server checks the signature: the user's own channel's auth does not open another's
        Pusher forging = connect("private-user=" + userId);
        forging.subscribePrivate(other, listener);
        String error = received.poll(10, SECONDS);
        assertTrue(error, error.startsWith("error Invalid signature"));
        assertNull(received.poll(1, SECONDS));
        forging.disconnect();
    }
}
