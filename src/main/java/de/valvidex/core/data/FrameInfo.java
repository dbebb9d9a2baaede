/*
 * A plain record of a frame's timestamp, orientation, size and a CornerQuad.
 */
package de.valvidex.core.data;

import de.valvidex.core.util.CornerQuad;

public class FrameInfo {

    public long timestamp;
    public int orientation;
    public int width;
    public int height;
    public CornerQuad metadata;

    /**
     * The other fields keep their defaults: zero, and null for metadata.
     */
    public FrameInfo() {
        this.orientation = 0;
    }

    public FrameInfo(int orientation, long timestamp, int width, int height, CornerQuad metadata) {
        this.orientation = orientation;
        this.timestamp = timestamp;
        this.width = width;
        this.height = height;
        this.metadata = metadata;
    }
}
