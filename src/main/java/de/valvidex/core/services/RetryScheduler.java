package de.valvidex.core.services;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.util.CountdownTimerWrapper;
import de.valvidex.core.util.DefaultTimerCallbacks;
import de.valvidex.core.util.Timer;
import de.valvidex.core.util.TimerCallbacks;

/**
 * Manages retry logic for network connection attempts.
 * It uses a timer that can be configured and will start a new connection once
 * the timer expires.
 */
public class RetryScheduler {

    public Timer timer;

    /**
     * Passed unchanged as the two values of CountdownTimerWrapper, which elsewhere receives
     * durations in ms.
     */
    public int frameWidth;
    public int frameHeight;

    public NetworkComponent network;

    public DefaultTimerCallbacks lock;

    /**
     * Creates a new retry scheduler with the values handed to its countdown timer.
     */
    public RetryScheduler(int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;
        // The network component is fetched once here; later reconnects reuse it.
        this.network = IDnowOrchestrator.getInstance().getNetworkTask();
        this.lock = new DefaultTimerCallbacks();
    }

    /**
     * Starts the timer for the retry scheduling process.
     */
    public void startTimer() {
        // Each expiry stops capture, disconnects, reconnects and starts a new countdown, so the
        // cycle repeats. timer always holds the newest countdown.
        CountdownTimerWrapper countdown = new CountdownTimerWrapper(frameWidth, frameHeight, new TimerCallbacks.Listener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // No specific action on each tick.
            }

            @Override
            public void onFinish() {
                // Stop current capture process and disconnect from the network.
                IDnowOrchestrator.getInstance().stopCapture();
                ((WebSocketClient) network).disconnect();
                // Re-establish connection and restart the timer.
                ((WebSocketClient) network).connect();
                // Called from the finish callback, not recursively on the same stack, so repeats
                // do not grow the call stack.
                startTimer();
            }
        });
        timer = countdown;
        countdown.start();
    }
}
