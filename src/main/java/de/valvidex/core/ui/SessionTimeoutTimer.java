package de.valvidex.core.ui;

import android.os.CountDownTimer;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.CancelMessages;

import okhttp3.WebSocket;

/**
 * Countdown whose finish decides whether the session is cancelled. When a socket exists and its
 * send queue is empty, the session is cancelled at once. Otherwise, the first finish grants a
 * single 500 ms extension and the next finish cancels. Cancel messages are chosen per session
 * state, with cancel-other as the default.
 */
public class SessionTimeoutTimer extends CountDownTimer {

    public final IDnowActivity activity;

    public SessionTimeoutTimer(
            IDnowActivity activity,
            long millisInFuture,
            long countDownInterval
    ) {
        super(millisInFuture, countDownInterval);

        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (activity.networkComponent != null) {
            WebSocket idleWebsocket = ((WebSocketClient) activity.networkComponent).webSocket;
            // A null socket counts as an empty queue, so it also leads to immediate cancellation.
            if ((idleWebsocket == null ? 0 : idleWebsocket.queueSize()) == 0) {
                SessionState state = activity.sessionState;
                activity.cancelSession(CancelMessages.cancelMessageByState.containsKey(state) ? CancelMessages.cancelMessageByState.get(state) :  "cancel-other");
                return;
            }
        }

        // When networkComponent is null, the queue check is skipped entirely, and only the
        // extension rule applies.
        if (!activity.timeoutExtended) {
            IDnowActivity.setTimeoutExtended(activity, true);
            // With a 500 ms duration and a 1000 ms interval, the replacement timer reaches
            // onFinish without any tick.
            activity.timeoutTimer = new SessionTimeoutTimer(activity, 500,1000);
            activity.timeoutTimer.start();
        } else {
            SessionState state = activity.sessionState;
            activity.cancelSession(CancelMessages.cancelMessageByState.containsKey(state) ? CancelMessages.cancelMessageByState.get(state) :  "cancel-other");
        }
    }
}
