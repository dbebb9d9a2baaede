/*
 * Supplies one lazily built OkHttpClient for the Zoom code and cancels its calls tagged
 * "zoomAPIRequest". On Android below API 21 the client uses TlsSocketFactory, and it falls back to
 * a default client if that factory cannot be set up.
 */
package de.valvidex.core.jalvolia;

import android.os.Build;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class ZoomHttpClient {

    public static OkHttpClient client;

    /**
     * Walks both running and queued calls, since a tagged request may not have started yet; going
     * through getClient builds the client if none exists.
     */
    public static void cancelZoomRequests() {
        OkHttpClient client = getClient();
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag().equals("zoomAPIRequest")) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag().equals("zoomAPIRequest"))
                call.cancel();
        }
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            // This local shadows the static field; it is copied to the field at the end of the
            // block, and the return after the block reads the field.
            OkHttpClient client;

            if (Build.VERSION.SDK_INT < 21) {
                try {
                    client = new OkHttpClient.Builder()
                            .sslSocketFactory(new TlsSocketFactory())
                            .build();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    client = new OkHttpClient();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    client = new okhttp3.OkHttpClient();
                }
            } else {
                client = new OkHttpClient();
            }
            ZoomHttpClient.client = client;
        }
        return client;
    }
}
