/*
 * Drives a native tracker that follows a target quad across camera frames and reports each result
 * to registered listeners. A caller first sets the target through applyTarget with a frame and a
 * corner quad. From then on, each dispatch call pulls a plane frame and an image frame from the
 * DataCenter and runs one tracking pass on the plane frame. stateLock guards the target flag, the
 * in-progress flag and every native call. listenerLock guards the listener list and the callbacks,
 * so listeners run outside the native lock.
 */
package de.valvidex.core.processing;

import androidx.annotation.Keep;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.DataCenter;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ServiceListener;
import de.valvidex.core.util.CornerQuad;

import java.util.ArrayList;
import java.util.List;

public class IDnowTracker implements Runnable, Tracker, ServiceListener {

    public List<TrackingListener> listeners;
    public Object stateLock;
    public Object listenerLock;

    public DataCenter frameSource;
    /**
     * Handle returned by newTracker in the constructor and passed to every native call, so each
     * instance works with its own native tracker.
     */
    public long nativeHandle;
    public boolean targetSet = false;
    public boolean tracking = false;
    /**
     * Timestamp of the image frame taken in the latest dispatch; a failed tracking pass removes
     * that frame from the DataCenter.
     */
    public long lastTimestamp;
    /**
     * Target size from the last successful applyTarget; it is 0 until then, and getWidth and
     * getHeight read it without the lock.
     */
    public int width;
    public int height;

    public SessionState sessionState;

    @Keep
    private native long newTracker();

    @Keep
    private native boolean setTarget(long handle, int width, int height, byte[] data, int format, float[] coords, int targetWidth, int targetHeight);

    @Keep
    private native IDnowTrackingResult track(long handle, int width, int height, byte[] data, int step);

    public IDnowTracker(DataCenter frameSource) {
        this.frameSource = frameSource;
        this.listeners = new ArrayList<>();
        this.stateLock = new Object();
        this.listenerLock = new Object();
        this.nativeHandle = newTracker();
    }

    /**
     * After this the list stays null, so addListener ignores new listeners and dispatchResult
     * notifies nobody.
     */
    public void clearListeners() {
        this.listeners = null;
    }

    public void addListener(TrackingListener listener) {
        synchronized (this.listenerLock) {
            if (this.listeners != null) {
                this.listeners.add(listener);
            }
        }
    }

    public boolean applyTarget(Frame frameInfo, CornerQuad quad, int imageWidth, int imageHeight ) {
        synchronized (this.stateLock) {
            boolean targetApplied = setTarget(
                nativeHandle,
                frameInfo.width,
                frameInfo.height,
                frameInfo.data,
                0,
                quad.coords,
                imageWidth,
                imageHeight
            );

            // Width, height and the target flag change only when the native side accepts the
            // target, so a rejected call keeps the previous target in place.
            if (targetApplied) {
                this.width = imageWidth;
                this.height = imageHeight;
                this.targetSet = true;
            }

            return targetApplied;
        }
    }

    public boolean isTargetSet() {
        synchronized (this.stateLock) {
            return this.targetSet;
        }
    }

    @Override
    public void run() {
    }

    @Override
    public void dispatch() {
        if (isTargetSet()) {
            // Without a plane frame the image frame is not taken, and nothing is tracked until
            // both are available.
            Frame frameInfo = frameSource.takePlaneFrame(false);
            if (frameInfo == null) {
                return;
            }
            Frame dm = frameSource.takeImageFrame(true);
            if (dm != null) {
                this.lastTimestamp = dm.timestamp;
                dispatchResult(frameInfo);
            }
        }
    }

    @Override
    public void clearTarget() {
        synchronized (this.stateLock) {
            this.targetSet = false;
        }
    }

    @Override
    public void setSessionState(SessionState sessionState) {
        this.sessionState = sessionState;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    public final void dispatchResult(Frame frameInfo) {
        boolean alreadyTracking;
        // Skip this frame while a previous tracking call is still running
        synchronized (this.stateLock) {
            alreadyTracking = this.tracking;
            if (!alreadyTracking) {
                this.tracking = true;
            }
        }
        if (!alreadyTracking) {
            IDnowTrackingResult result;
            synchronized (this.stateLock) {
                // Tracking runs while holding stateLock, so applyTarget, isTargetSet and
                // clearTarget wait for it. A dispatch arriving between the two blocks sees the
                // flag and skips its frame.
                result = this.track(this.nativeHandle, frameInfo.width, frameInfo.height, frameInfo.data, 0);
                this.tracking = false;
            }
            synchronized (this.listenerLock) {
                // A failed result drops the image frame recorded in dispatch, except during the
                // front security feature step. Listeners get the plane frame's timestamp, and
                // because they run under listenerLock, addListener blocks until they return.
                if (!result.successful() && this.sessionState != SessionState.FRONT_SECURITY_FEATURE) {
                    frameSource.removeImageFrame(this.lastTimestamp);
                }
                if (this.listeners != null) {
                    for (int i = 0; i < this.listeners.size(); i++) {
                        this.listeners.get(i).onTrackingResult(frameInfo.timestamp, result);
                    }
                }
            }
        }
    }
}
