package de.valvidex.core.ui;

import android.net.ConnectivityManager;
import android.net.Network;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.network.WebSocketClient;

/**
 * Connectivity callback that reconnects the activity's WebSocket client when a network becomes
 * available, unless the client is marked closed. It also toggles the activity's connection
 * callback: onStop when a network appears and onStart when one is lost. These callbacks do not
 * arrive on the UI thread, so the UI work is posted with runOnUiThread.
 */
public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final IDnowActivity activity;

    public NetworkStateCallback(IDnowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvailable(Network network) {
        if (activity.networkComponent != null) {
            // The cast requires networkComponent to be a WebSocketClient; any other type throws
            // ClassCastException.
            WebSocketClient webSocketClient = (WebSocketClient) activity.networkComponent;
            if (!webSocketClient.closed) {
                webSocketClient.connect();
            }
        }
        // The connection callback is notified even when no socket exists or the socket is closed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UiHelper.isNotNull(activity.connectionCallback)) {
                    activity.connectionCallback.onStop();
                }
            }
        });
    }

    @Override
    public void onLost(Network network) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UiHelper.isNotNull(activity.connectionCallback)) {
                    activity.connectionCallback.onStart();
                }
            }
        });
    }
}
