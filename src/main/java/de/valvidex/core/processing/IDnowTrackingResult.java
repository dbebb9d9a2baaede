package de.valvidex.core.processing;

import de.valvidex.core.util.Matrix3;

/**
 * Result of tracking one frame against the target: the homography from the target to the frame
 * (nine values, row-major), the homography of the frame before, and the method that found it. No
 * homography means the target was lost. Built by the native tracker and by StubTracker.
 */
public class IDnowTrackingResult {

    public final float[] homography;
    public final float[] previousHomography;
    public final String method;

    public IDnowTrackingResult(float[] homography, float[] previousHomography, String method) {
        this.homography = homography;
        this.previousHomography = previousHomography;
        this.method = method;
    }

    public boolean successful() {
        return homography != null && homography.length >= 9;
    }

    public Matrix3 getHomography() {
        return Matrix3.fromArray(homography, Matrix3.MatrixOrder.ROW_MAJOR);
    }
}
