/*
 * Streams frames of a security-feature step to the server while tracking runs. handleRequest
 * resets the shared fields, builds a fresh thread pool and starts two countdowns: a 15 s fallback
 * (SecurityPollCallback) and a 4 s interval adjuster (SecurityIntervalAdjuster). The tracking
 * listener throttles by minIntervalMs and hands each frame to a FrameSubmitTask, which converts
 * YUV to a bitmap, optionally crops it to the tracked quad, encodes JPEG at quality 60 and sends
 * it. The first accepted frame sets finished and cancels the fallback; handleResponse then stops
 * the pool.
 */
package de.valvidex.core.services;

import android.os.CountDownTimer;

import de.valvidex.ai.websocket.SecurityFeatureResponse;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.data.BitmapHolder;
import de.valvidex.core.data.DataCenter;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.processing.IDnowTrackingResult;
import de.valvidex.core.processing.Tracker;
import de.valvidex.core.processing.TrackingListener;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.CornerQuad;
import de.valvidex.core.util.CountdownTimerWrapper;
import de.valvidex.core.util.ElapsedTimer;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.Polygon;
import de.valvidex.core.util.Timer;
import de.valvidex.core.util.TimerCallbacks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Service handling the security feature captures and interactions with the server.
 */
public class SecurityFeatureService implements Service {
    /**
     * Taken by handleRequest, stopSession and shutdownExecutor; the tracking listener and
     * FrameSubmitTask read and write the fields without it.
     */
    public final Object lock = new Object();
    public DataCenter frameStore;
    public NetworkComponent network;
    public Tracker tracker;
    public ImageProcessor imageCropper;
    public ElapsedTimer frameBuffer;
    public TrackingListener trackingListener;
    public SessionImageStore config;
    public boolean running = false;
    /**
     * Copied from the AppConfig vibrate flag at every start; when true, frames without an
     * in-bounds quad are still sent and the uncropped image is encoded.
     */
    public boolean useFullFrame;
    public ExecutorService executor;
    public TimerCallbacks scheduler;
    public Timer timer;
    /**
     * Set by the first task that passes its checks; SecurityPollCallback returns early once it is
     * true.
     */
    public boolean finished;
    public SessionState sessionState;
    /**
     * Zero lets the next tracking result pass the interval check at once, because currentTime
     * minus 0 is always at least the interval.
     */
    public long lastSubmitTime;
    public boolean hasSubmitted;
    /**
     * Counts tasks that reached encoding; SecurityIntervalAdjuster reads it when its 4 s countdown
     * ends.
     */
    public int attempts;
    public int minIntervalMs;

    public SecurityFeatureService(DataCenter frameStore, NetworkComponent network, Tracker tracker, ImageProcessor imageProcessor, TimerCallbacks scheduler) {
        this.frameStore = frameStore;
        this.network = network;
        this.imageCropper = imageProcessor;
        this.tracker = tracker;
        // The listener must exist before it is registered, so it is built first.
        initTrackingListener();
        this.tracker.addListener(trackingListener);
        frameBuffer = new ElapsedTimer();
        frameBuffer.reset();
        frameBuffer.tick();
        config = SessionImageStore.getInstance();
        this.scheduler = scheduler;
    }

    /**
     * Starts the security feature step and resets internal timers.
     */
    @Override
    public void handleRequest(StartStateData data) {
        synchronized (lock) {
            InsightsTracker.recordEvent("Security Feature started*");
            InsightsTracker.startEvent("TS_Security feature step");

            // A restart cancels the old fallback timer, clears the tracker target and shuts down
            // the old pool before a new one replaces it.
            if (running) {
                stopSession();
            }

            lastSubmitTime = 0;
            finished = false;
            sessionState = data.state;
            running = true;
            useFullFrame = AppConfig.getInstance().vibrate;
            hasSubmitted = false;
            tracker.setSessionState(sessionState);
            // Rebuilt on each start because shutdownNow leaves the previous pool unusable; with 8
            // cores this gives 9 threads.
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);

            // If no frame has been accepted after 15 seconds,
            // the poll callback sends a fallback image
            timer = new CountdownTimerWrapper(15000, 15000, new SecurityPollCallback(this)).start();

            // After 4 s the adjuster picks 0 ms below 4 attempts, 60 below 8, 100 below 10, 130
            // above 20, and keeps 120 for 10 to 20; for example 6 attempts give 60.
            minIntervalMs = 120;
            attempts = 0;

            // This countdown is not stored in timer, so cancelTimer does not stop it.
            new CountdownTimerWrapper(4000, 4000, new SecurityIntervalAdjuster(this)).start();
        }
    }

    /**
     * Handles the response and ends the security feature flow.
     */
    @Override
    public StateResponseData handleResponse(WebSocketResponse resp) {
        InsightsTracker.recordEvent("Security Feature finished*");
        InsightsTracker.endEvent("TS_Security feature step");
        // Unlike stopSession, this leaves the tracker target in place.
        shutdownExecutor();

        StateResponseData result = new StateResponseData<>(this.sessionState, resp);

        ((SecurityFeatureResponse) result.response).getData().getSecurity();

        return result;
    }

    public final void cancelTimer() {
        Timer current = timer;
        if (current != null) {
            // The cast expects the timer created in handleRequest; only its inner Android
            // countdown is cancelled.
            CountDownTimer update = ((CountdownTimerWrapper) current).timer;

            if (update != null) {
                update.cancel();
            }

            // Clearing the field makes later calls return without doing anything.
            timer = null;
        }
    }

    public final void initTrackingListener() {
        trackingListener = new TrackingListener() {
            @Override
            public void onTrackingResult(long frameTs, IDnowTrackingResult result) {
                long currentTime = System.currentTimeMillis();
                // Read on every callback, so a change by the adjuster applies to the next frame.
                long minInterval = minIntervalMs;

                // With a 120 ms interval and a last submit at 1000 ms, a result at 1100 ms is
                // skipped and one at 1130 ms passes.
                if (currentTime - lastSubmitTime >= minInterval && running && ((WebSocketClient) network).connected) {
                    CornerQuad corners = null;

                    // A failed tracking result is still submitted with null corners; the task
                    // drops it unless useFullFrame is set.
                    if (result.successful()) {
                        Polygon outline = Polygon.createRectangle(tracker.getWidth(), tracker.getHeight());

                        outline = result.getHomography().transform(outline).normalizePoints();
                        corners = new CornerQuad(outline);
                    }

                    try {
                        if (executor != null && !executor.isShutdown()) {
                            // The frame is looked up here, before the removal below; a missing
                            // frame reaches the task as null and is ignored there.
                            executor.submit(new FrameSubmitTask(frameStore.findImageFrame(frameTs), frameTs, corners));
                            // The timestamp is stamped on submission, so frames the task later
                            // rejects still use up the interval.
                            lastSubmitTime = System.currentTimeMillis();

                            if (!hasSubmitted) {
                                hasSubmitted = true;
                            }
                        }
                    } catch (Exception e) {
                        String error = e.getMessage();
                    }
                }

                // Frames are removed from the store only while a session runs.
                if (running) {
                    frameStore.removeImageFrame(frameTs);
                }
            }
        };
    }

    /**
     * Stops the current session, clears the tracker target and shuts down the executor.
     */
    public void stopSession() {
        synchronized (lock) {
            cancelTimer();

            lastSubmitTime = 0;
            running = false;
            tracker.clearTarget();

            if (executor != null) {
                executor.shutdownNow();
            }
        }
    }

    /**
     * Shuts down the executor and resets the running state.
     */
    public void shutdownExecutor() {
        synchronized (lock) {
            cancelTimer();

            lastSubmitTime = 0;
            running = false;

            if (executor != null) {
                executor.shutdownNow();
            }
        }
    }

    /**
     * Performs cropping/encoding work and sends captured frames via WebSocket.
     */
    public class FrameSubmitTask implements Runnable {
        public final CornerQuad crop;
        public final Frame frame;
        public final long timestampMs;

        public FrameSubmitTask(Frame frame, long frameTs, CornerQuad crop) {
            this.crop = crop;
            this.frame = frame;
            this.timestampMs = frameTs;
        }

        @Override
        public void run() {
            Frame currentFrame = frame;

            // A missing frame returns without counting an attempt.
            if (currentFrame == null) {
                return;

            } else if (!useFullFrame && (crop == null || crop.isOutsideBounds(0, 0, currentFrame.width, currentFrame.height))) {
                // In cropped mode, frames with no quad or a quad outside the image are dropped
                // without touching finished.
                return;
            } else {
                attempts++;

                // Marking finished and cancelling the timer keeps the 15 s fallback from sending a
                // second image.
                finished = true;
                cancelTimer();

                BitmapHolder bmp;

                if (crop != null) {
                    // These corners are relative to the crop origin and go with the cropped image;
                    // the full-frame branch sends the original ones.
                    CornerQuad translated = crop.translateToOrigin();
                    bmp = imageCropper.yuvToBitmap(frame.data, frame.width, frame.height);

                    int x = crop.getMinX();
                    int y = crop.getMinY();
                    int w = crop.getWidth();
                    int h = crop.getHeight();
                    BitmapHolder cropped = imageCropper.cropBitmap(bmp, x, y, w, h);

                    if (useFullFrame) {
                        byte[] jpg = imageCropper.toJpegBytes(bmp, 60);
                        ((WebSocketClient) network).sendSecurityFeature(sessionState, jpg, crop.toCorners(), ((WebSocketClient) network).nextId(), timestampMs);
                    } else {
                        byte[] jpg = imageCropper.toJpegBytes(cropped, 60);
                        ((WebSocketClient) network).sendSecurityFeature(sessionState, jpg, translated.toCorners(), ((WebSocketClient) network).nextId(), timestampMs);
                    }
                } else {
                    // Without a quad the whole frame is encoded and sent with null corners.
                    bmp = imageCropper.yuvToBitmap(frame.data, frame.width, frame.height);
                    byte[] jpg = imageCropper.toJpegBytes(bmp, 60);
                    WebSocketClient client = (WebSocketClient) network;
                    client.sendSecurityFeature(sessionState, jpg, null, client.nextId(), timestampMs);
                }
            }
        }
    }

}
