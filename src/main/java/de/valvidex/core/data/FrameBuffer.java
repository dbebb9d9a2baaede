/*
 * Keeps the newest frame in a two-row ring and a bounded history of the frames callers chose to
 * keep. pushFrame fills one row and then flips to the other. nextFrame reads the slot just
 * written, and findFrame and removeFrame search the history by timestamp.
 */
package de.valvidex.core.data;

import java.util.ArrayList;
import java.util.List;

public class FrameBuffer {
    public Frame[][] buffers;
    public List<Frame> history;

    public int writeIndex;
    public int capacity;
    public int bufferIndex;

    public Object lock;

    public FrameBuffer(int sCapacity) {
        this.buffers = new Frame[2][sCapacity];
        this.history = new ArrayList<>();
        this.writeIndex = 0;
        this.capacity = sCapacity;
        this.bufferIndex = 0;
        this.lock = new Object();
    }

    /**
     * Returns the first history entry with this timestamp, or null if none matches.
     */
    public Frame findFrame(long timestamp) {
        Frame frame = null;

        synchronized (lock) {
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).timestamp == timestamp) {
                    frame = history.get(i);
                    break;
                }
            }
        }

        return frame;
    }

    /**
     * writeIndex is 0 only before the first push, since every push leaves it at least 1, so that
     * branch reads an empty slot and returns null. Example with capacity 3: after pushes a, b, c
     * and d, row 1 holds d at slot 0 and writeIndex is 1, so d is returned.
     */
    public Frame nextFrame(boolean keep) {
        Frame frame = null;

        // Get the next usable frame from the buffer
        if (0 == writeIndex) {
            frame = buffers[0 == bufferIndex ? 1: 0][capacity - 1];
        } else {
            frame = buffers[bufferIndex][writeIndex - 1];
        }

        if (null == frame) {
            return null;
        }

        synchronized (lock) {
            if (keep) {
                history.add(frame);
            }

            // If there are over 50 frames historically, discard older ones
            if (history.size() > 50) {
                // Once the history reaches 51 entries, the oldest 25 are dropped and 26 remain.
                history.subList(0, history.size() / 2).clear();
            }
        }

        return frame;
    }

    public void pushFrame(Frame frame) {
        // Fill the current row; when it is full, switch to the other row and start again at its beginning
        if (writeIndex < capacity) {
            buffers[bufferIndex][writeIndex] = frame;
            writeIndex++;
        } else {
            writeIndex = 0;
            bufferIndex = 0 == bufferIndex ? 1: 0;
            buffers[bufferIndex][writeIndex] = frame;
            writeIndex++;
        }
    }

    /**
     * Removes only the first entry with this timestamp.
     */
    public void removeFrame(long timestamp) {
        synchronized (lock) {
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).timestamp == timestamp) {
                    history.remove(i);
                    break;
                }
            }
        }
    }
}
