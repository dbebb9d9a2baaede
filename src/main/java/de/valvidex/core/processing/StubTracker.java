/*
 * Implements the tracker contract without native code: applyTarget always succeeds, each pass
 * returns the same fixed result, and the reported size is always 100 by 100. dispatch still pulls
 * a plane frame and an image frame from the DataCenter and notifies every listener, so callers see
 * the same call order as with the native tracker.
 */
package de.valvidex.core.processing;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.DataCenter;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ServiceListener;
import de.valvidex.core.util.CornerQuad;

import java.util.ArrayList;
import java.util.List;

public class StubTracker implements Tracker, ServiceListener {

    public List<TrackingListener> listeners;
    public final Object stateLock;
    public final Object listenerLock;

    public DataCenter frameSource;
    public boolean targetSet = false;
    public boolean tracking = false;
    public long lastTimestamp;

    public StubTracker(DataCenter frameSource) {
        this.listeners = new ArrayList<>();
        this.frameSource = frameSource;
        this.stateLock = new Object();
        this.listenerLock = new Object();
    }

    /**
     * Does nothing, so registered listeners stay registered, whereas the native tracker drops
     * them.
     */
    public void clearListeners() {
    }

    /**
     * A listener already in the list is ignored, so each one is notified once per pass.
     */
    public void addListener(TrackingListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Accepts any target without reading the frame or the quad; the sizes are not stored because
     * getWidth and getHeight are fixed.
     */
    public boolean applyTarget(Frame frameInfo, CornerQuad quad, int imageWidth, int imageHeight) {
        this.targetSet = true;
        return true;
    }

    public boolean isTargetSet() {
        return this.targetSet;
    }

    public void clearTarget() {
        this.targetSet = false;
    }

    /**
     * The session state is ignored, so in dispatchResult a failed result would always drop the
     * frame, with no security feature exception.
     */
    public void setSessionState(SessionState sessionState) {
    }

    public int getWidth() {
        return 100;
    }

    public int getHeight() {
        return 100;
    }

    public final IDnowTrackingResult createStubResult() {
        String data = "TRACKING generate " + System.currentTimeMillis();
        float[] coords = new float[]{10, 100, 100, 10, 10, 100, 100, 10, 100};
        // The same array is passed for both coordinate arguments of the result.
        return new IDnowTrackingResult(coords, coords, "LK");
    }

    public void dispatch() {
        if (isTargetSet()) {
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

    public final void dispatchResult(Frame frameInfo) {
        boolean alreadyTracking;
        synchronized (this.stateLock) {
            alreadyTracking = this.tracking;
            if (!alreadyTracking) {
                this.tracking = true;
            }
        }
        if (!alreadyTracking) {
            IDnowTrackingResult result;
            synchronized (this.stateLock) {
                result = createStubResult();
                this.tracking = false;
            }
            synchronized (this.listenerLock) {
                if (!result.successful()) {
                    frameSource.removeImageFrame(this.lastTimestamp);
                }
                for (int i = 0; i < this.listeners.size(); i++) {
                    this.listeners.get(i).onTrackingResult(frameInfo.timestamp, result);
                }
            }
        }
    }
}
