package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing the request used to change the state of an existing stop.
 */
public final class StopTransitionRequestNm {
    /**
     * Wraps the body under event, so the request has the shape event.name.
     */
    private StopTransitionRequestBodyNm event;
}
