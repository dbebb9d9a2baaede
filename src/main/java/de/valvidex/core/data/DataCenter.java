/*
 * Hands camera frames and change notices between threads. Two FrameBuffers, image and plane, each
 * have their own lock, so pushing, taking, finding, keeping or removing frames by timestamp on one
 * stream never waits on the other. Listeners register per ServiceType and are called synchronously
 * on the notifying thread.
 */
package de.valvidex.core.data;

import de.valvidex.core.util.ElapsedTimer;

import java.util.ArrayList;
import java.util.List;

public class DataCenter implements Runnable{
    public String tag = "IDNOW_DATA_CENTER";
    public ClassificationHolder primaryHolder;
    public ClassificationHolder secondaryHolder;
    public List<ServiceListener> imageListeners = new ArrayList<>();
    public List<ServiceListener> planeListeners = new ArrayList<>();
    public List<ServiceListener> networkListeners = new ArrayList<>();
    public List<ServiceListener> messageListeners = new ArrayList<>();
    /**
     * Each buffer has two rows of three slots. Only the latest pushed frame is read back, and
     * frames taken with keep go to its history.
     */
    public FrameBuffer imageBuffer = new FrameBuffer(3);
    public FrameBuffer planeBuffer = new FrameBuffer(3);

    /**
     * imageLock guards every DataCenter access to imageBuffer, and planeLock every access to
     * planeBuffer.
     */
    public Object imageLock = new Object();
    public Object planeLock = new Object();

    public DataCenter(){
        ElapsedTimer timer = new ElapsedTimer();
        timer.reset();
        timer.tick();
    }

    /**
     * Returns the most recently pushed image frame, or null before any push. With keep true, the
     * frame is also added to the history so it can later be found by timestamp.
     */
    public Frame takeImageFrame(boolean keep) {
        Frame frame = null;

        synchronized (imageLock) {
            frame = imageBuffer.nextFrame(keep);
        }

        return frame;
    }

    public void clearImageBuffer() {
        synchronized (imageLock) {
            this.imageBuffer.history.clear();
        }
    }

    /**
     * Trims the history to the single frame with this timestamp, and leaves it unchanged if none
     * matches. Example: a history with timestamps 10, 20 and 30, given 20, ends up holding only
     * 20.
     */
    public void keepImageFrame(long timestamp) {
        synchronized (imageLock) {
            FrameBuffer buffer = this.imageBuffer;
            Frame frame = buffer.findFrame(timestamp);
            // Keep only the matching frame in the history
            if (frame != null) {
                buffer.history.clear();
                buffer.history.add(frame);
            }
        }
    }

    /**
     * Listeners run in registration order on the caller's thread. An exception from one of them
     * stops the rest of that list.
     */
    public final void notifyListeners(ServiceType type){
        switch (type){
            case IMAGE_SERVICE:
                for(ServiceListener listener : imageListeners){
                    listener.dispatch();
                }
                break;
            case PLANE_SERVICE:
                for(ServiceListener listener : planeListeners){
                    listener.dispatch();

                }
                break;
            case NETWORK_SERVICE:
                for(ServiceListener listener : networkListeners){
                    listener.dispatch();
                }
                break;
            case MESSAGE_SERVICE:
                for(ServiceListener listener : messageListeners){
                    listener.dispatch();
                }
        }
    }

    /**
     * Registering the same listener twice makes it dispatch twice for each notice.
     */
    public void addListener(ServiceType type, ServiceListener listener){
        switch (type){
            case IMAGE_SERVICE:
                this.imageListeners.add(listener);
                break;
            case PLANE_SERVICE:
                this.planeListeners.add(listener);
                break;
            case NETWORK_SERVICE:
                this.networkListeners.add(listener);
                break;
            case MESSAGE_SERVICE:
                this.messageListeners.add(listener);
                break;
        }
    }

    @Override
    public void run() {
    }

    public void pushImageFrame(Frame frame){
        synchronized (imageLock){
            this.imageBuffer.pushFrame(frame);
        }
    }

    public Frame takePlaneFrame(boolean keep) {
        Frame frame = null;

        synchronized (planeLock) {
            frame = planeBuffer.nextFrame(keep);
        }

        return frame;
    }

    public void clearPlaneBuffer() {
        synchronized (planeLock) {
            this.planeBuffer.history.clear();
        }
    }

    public void keepPlaneFrame(long timestamp) {
        synchronized (planeLock) {
            FrameBuffer buffer = this.planeBuffer;
            Frame frame = buffer.findFrame(timestamp);
            // Keep only the matching frame in the history
            if (frame != null) {
                buffer.history.clear();
                buffer.history.add(frame);
            }
        }
    }

    public void pushPlaneFrame(Frame frame) {
        synchronized (planeLock) {
            this.planeBuffer.pushFrame(frame);
        }
    }

    /**
     * Takes the image lock and then the plane lock in turn, never both at once, so plane callers
     * are not held up while the image history is cleared.
     */
    public void clearBuffers() {
        synchronized (imageLock) {
            this.imageBuffer.history.clear();
        }

        synchronized (planeLock) {
            this.planeBuffer.history.clear();
        }
    }

    public void removeImageFrame(long timestamp) {
        synchronized (imageLock) {
            this.imageBuffer.removeFrame(timestamp);
        }
    }

    /**
     * Each dispatch runs while holding that buffer's lock, so other threads cannot push or take
     * frames of that kind until its listeners return. A listener on this thread may still use the
     * same buffer, because Java monitors are reentrant.
     */
    public void notifyImageAndPlaneListeners() {
        synchronized (imageLock) {
            notifyListeners(ServiceType.IMAGE_SERVICE);
        }

        synchronized (planeLock) {
            notifyListeners(ServiceType.PLANE_SERVICE);
        }
    }

    public void removePlaneFrame(long timestamp) {
        synchronized (planeLock) {
            this.planeBuffer.removeFrame(timestamp);
        }
    }

    public Frame findImageFrame(long timestamp) {
        synchronized (imageLock) {
            return this.imageBuffer.findFrame(timestamp);
        }
    }

    public Frame findPlaneFrame(long timestamp) {
        synchronized (planeLock) {
            return this.planeBuffer.findFrame(timestamp);
        }
    }
}
