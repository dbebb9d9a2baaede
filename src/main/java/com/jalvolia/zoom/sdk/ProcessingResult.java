/*
 * Outcomes reported for each processed frame; isFinalResult treats only SUCCESS and FAILURE as
 * final, not TIMED_OUT.
 */
package com.jalvolia.zoom.sdk;

public enum ProcessingResult {
    ZOOM_CLOSE,
    ZOOM_FAR,
    PROCESSING_COMPLETE_TIMED_OUT,
    PROCESSING_COMPLETE_SUCCESS,
    PROCESSING_COMPLETE_FAILURE,
    PROCESSING_COMPLETE_STILL_COMPUTING;

    public final boolean isFinalResult() {
        return this == PROCESSING_COMPLETE_FAILURE || this == PROCESSING_COMPLETE_SUCCESS;
    }
}
