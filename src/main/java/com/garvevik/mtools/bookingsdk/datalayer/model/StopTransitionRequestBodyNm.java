package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing the name of the event that will be sent on the request body used to change the state of an existing stop based on HailingBookingStopTransitionNm.
 */
public final class StopTransitionRequestBodyNm {
    /**
     * Holds the transition that is sent as event.name when a stop's state changes.
     */
    private HailingBookingStopTransitionNm name;
}
