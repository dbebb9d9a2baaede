/*
 * Callback that receives each tracking result together with its plane frame's timestamp.
 */
package de.valvidex.core.processing;

public interface TrackingListener {
    void onTrackingResult( long timestamp, IDnowTrackingResult result);
}
